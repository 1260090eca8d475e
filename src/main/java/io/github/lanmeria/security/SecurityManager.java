/*
 * Holds the properties, the cache manager and the replaceable hooks that the interceptor, the
 * response advice and the argument resolver call, each with a default set here. The role and
 * permission hooks compare the requester's cache with annotation values through holds.
 */
package io.github.lanmeria.security;

import io.github.lanmeria.security.error.ErrorResponse;
import io.github.lanmeria.security.interfaces.*;
import io.github.lanmeria.security.properties.AuthProperties;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

/**
 * 安全管理器：持有配置、缓存管理器和各处理钩子
 */
@Getter
@Setter
@RequiredArgsConstructor
public class SecurityManager {

    private final AuthProperties properties;

    private final CacheManager cacheManager;

    /**
     * 请求前处理，返回false时拒绝
     */
    private AuthFilterBeforeHandle beforeHandle = (context, request) -> true;

    /**
     * 响应体处理，默认原样返回
     */
    private AuthFilterAfterHandle afterHandle = (context, response, ret) -> ret;

    /**
     * 异常处理，默认返回状态码和错误信息
     */
    private ExceptionHandle exceptionHandle = (request, response, ex) -> {
        // Only ErrorResponse carries its own status; any other throwable becomes 500.
        int status = ex instanceof ErrorResponse ? ((ErrorResponse) ex).getStatus() : HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
        response.setStatus(status);
        // LinkedHashMap keeps status before error in the JSON body.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", status);
        body.put("error", ex.getMessage());
        return body;
    };

    /**
     * With no cache the check fails, so a request without a token is refused on role-annotated
     * methods.
     */
    private RolesHandle rolesHandle = (context, request, roles, mode) ->
            holds(context.getCache(request), Cache::getRoles, roles, mode);

    private PermissionsHandle permissionsHandle = (context, request, permissions, mode) ->
            holds(context.getCache(request), Cache::getPermissions, permissions, mode);

    /**
     * 获取请求者的缓存
     */
    public Cache getCache(HttpServletRequest request) {
        return cacheManager.getCache(request);
    }

    /**
     * "or"模式拥有其中任意一个即通过，"and"模式须全部拥有；没有缓存时不通过
     */
    private static boolean holds(Cache cache, Function<Cache, String[]> owned, String[] needed, String mode) {
        if (cache == null) return false;
        List<String> list = Arrays.asList(owned.apply(cache));
        // Any mode other than "or" requires all; e.g. owned {editor} and needed {admin, editor}
        // give true under "or" and false under any other mode.
        return "or".equals(mode) ? Arrays.stream(needed).anyMatch(list::contains) : list.containsAll(Arrays.asList(needed));
    }
}
