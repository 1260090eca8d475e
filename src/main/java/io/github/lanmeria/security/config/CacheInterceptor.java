/*
 * Runs before each handler: renews the requester's cache if one exists, then for controller
 * methods applies beforeHandle, the ApiRole check and the ApiPermission check in that order,
 * throwing Error401 on the first refusal.
 */
package io.github.lanmeria.security.config;

import io.github.lanmeria.security.SecurityManager;
import io.github.lanmeria.security.annotation.ApiPermission;
import io.github.lanmeria.security.annotation.ApiRole;
import io.github.lanmeria.security.error.Error401;
import io.github.lanmeria.security.interfaces.Cache;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.RequiredArgsConstructor;

import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 续签请求者的缓存，并在接口执行前检查前置处理、角色和权限
 */
@RequiredArgsConstructor
public class CacheInterceptor implements HandlerInterceptor {

    private final SecurityManager context;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        Cache cache = context.getCache(request);
        // Renewal comes before the handler type check, so requests that don't reach a controller
        // method also extend the token.
        if (cache != null) cache.renew();
        if (!(handler instanceof HandlerMethod)) return true;
        if (!context.getBeforeHandle().call(context, request)) throw new Error401("request refused");
        HandlerMethod method = (HandlerMethod) handler;
        ApiRole role = method.getMethodAnnotation(ApiRole.class);
        // A method without the annotation skips the check; the hook uses the mode to choose
        // between any-of and all-of.
        if (role != null && !context.getRolesHandle().call(context, request, role.value(), role.mode())) {
            throw new Error401("role refused");
        }
        ApiPermission permission = method.getMethodAnnotation(ApiPermission.class);
        if (permission != null && !context.getPermissionsHandle().call(context, request, permission.value(), permission.mode())) {
            throw new Error401("permission refused");
        }
        return true;
    }
}
