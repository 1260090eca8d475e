/*
 * Drives the example app through MockMvc in in-memory mode, mixing HTTP calls with direct
 * TokenManagerBean calls on the same store. call sends the token in the "token" header, matching
 * the default header name. put posts a JSON body to /put, whose response lists the cache's keys.
 */
package io.github.lanmeria.security.example;

import io.github.lanmeria.security.interfaces.*;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

/**
 * 通过示例应用测试各项功能，内存模式
 */
@SpringBootTest
@AutoConfigureMockMvc
class ExampleTest {

    @Autowired
    MockMvc mvc;

    @Autowired
    TokenManagerBean tokens;

    ResultActions call(MockHttpServletRequestBuilder request, String token) throws Exception {
        return mvc.perform(request.header("token", token));
    }

    ResultActions put(String token, String body) throws Exception {
        return call(post("/put").content(body), token);
    }

    @Test
    void keepsDataPerToken() throws Exception {
        String first = mvc.perform(post("/login").content("{\"id\": 1}")).andReturn().getResponse().getContentAsString();
        // userID appears because create stores it; the second token shows that keys stay separate
        // per token.
        put(first, "{\"a\": 1, \"b\": \"x\"}").andExpect(jsonPath("$", containsInAnyOrder("a", "b", "userID")));
        put(tokens.create(2), "{}").andExpect(jsonPath("$", containsInAnyOrder("userID")));
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("token", first);
        Cache cache = tokens.getCache(request);
        // The stored 1 was parsed as an Integer, so this exercises TokenCache's conversion path.
        assertEquals(1L, cache.get("a", Long.class));
        cache.remove("a");
        // A removal made through the direct API is visible to the next request.
        put(first, "{}").andExpect(jsonPath("$", containsInAnyOrder("b", "userID")));
        call(get("/logout"), first).andExpect(status().isOk());
        assertFalse(tokens.hasToken(request));
        // After logout the resolver finds no cache and answers 402.
        put(first, "{}").andExpect(status().is(402));
    }

    @Test
    void expiresUnlessRenewed() throws Exception {
        // Two-second lifetimes. The loop spans about three seconds, so the used token survives
        // only if each request's renew extends it, which needs a short enough refresh period,
        // while the unused one lapses.
        String used = tokens.create(1, 2);
        String unused = tokens.create(2, 2);
        for (int i = 0; i < 6; i++) {
            Thread.sleep(500);
            put(used, "{}").andExpect(status().isOk());
        }
        put(unused, "{}").andExpect(status().is(402));
    }

    @Test
    void injectsBodyAndCache() throws Exception {
        // A missing body on a required ApiBody makes the default exception hook set 500 and echo
        // it in the JSON status field.
        mvc.perform(post("/login")).andExpect(status().is(500)).andExpect(jsonPath("$.status").value(500));
        mvc.perform(post("/login").content("{\"id\":")).andExpect(status().is(500));
        mvc.perform(get("/logout")).andExpect(status().is(402));
        put("unknown", "{}").andExpect(status().is(402));
        // No token is sent, so ApiCache(create = true) issues one and returns it in the response
        // header.
        String token = mvc.perform(get("/visit")).andExpect(content().string("1")).andReturn().getResponse().getHeader("token");
        call(get("/visit"), token).andExpect(content().string("2"));
    }

    @Test
    void checksRolesAndPermissions() throws Exception {
        String token = tokens.create(3);
        call(get("/edit"), token).andExpect(status().is(401));
        // editor alone passes /edit, so that role mode accepts any one; read alone fails /write,
        // whose mode requires all.
        call(post("/grant").content("{\"roles\": [\"editor\"], \"permissions\": [\"read\"]}"), token);
        call(get("/edit"), token).andExpect(status().isOk());
        call(get("/write"), token).andExpect(status().is(401));
        call(post("/grant").content("{\"roles\": [], \"permissions\": [\"read\", \"write\"]}"), token);
        call(get("/write"), token).andExpect(content().string("write"));
        // Without a token there is no cache, so the role check fails.
        mvc.perform(get("/edit")).andExpect(status().is(401));
    }
}
