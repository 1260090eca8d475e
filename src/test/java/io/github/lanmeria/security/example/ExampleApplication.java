/*
 * Sample Spring Boot app whose endpoints exercise the library. login issues a token for a user id,
 * and grant and put write into the caller's cache. visit counts per token and creates a token when
 * none is sent. edit and write are guarded by role and permission annotations, and logout destroys
 * the cache.
 */
package io.github.lanmeria.security.example;

import io.github.lanmeria.security.annotation.*;
import io.github.lanmeria.security.interfaces.*;

import java.util.*;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.*;

/**
 * 示例应用
 */
@RestController
@SpringBootApplication
public class ExampleApplication {

    @Autowired
    private TokenManagerBean tokenManager;

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Api
    @PostMapping("/login")
    public String login(@ApiBody Map<String, Integer> body) throws Exception {
        // The returned token string is the whole response body.
        return tokenManager.create(body.get("id"));
    }

    @Api
    @PostMapping("/grant")
    public void grant(@ApiCache Cache cache, @ApiBody Map<String, String[]> body) {
        cache.setRoles(body.get("roles"));
        cache.setPermissions(body.get("permissions"));
    }

    @Api
    @PostMapping("/put")
    public Set<String> put(@ApiCache Cache cache, @ApiBody Map<String, Object> body) {
        body.forEach(cache::put);
        return cache.keys();
    }

    @Api
    @GetMapping("/visit")
    public int visit(@ApiCache(create = true) Cache cache) {
        // The first call finds no key and starts at 1; get with Integer.class converts whatever
        // type the store returns.
        int visits = Optional.ofNullable(cache.get("visits", Integer.class)).orElse(0) + 1;
        cache.put("visits", visits);
        return visits;
    }

    @ApiRole({"admin", "editor"})
    @GetMapping("/edit")
    public String edit() {
        return "edit";
    }

    @ApiPermission({"read", "write"})
    @GetMapping("/write")
    public String write() {
        return "write";
    }

    @Api
    @GetMapping("/logout")
    public void logout(@ApiCache Cache cache) {
        cache.destory();
    }
}
