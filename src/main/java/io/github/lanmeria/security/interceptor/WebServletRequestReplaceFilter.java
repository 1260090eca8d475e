/*
 * Applies per-address rate limiting in front of every request, then wraps the request in
 * ContentCachingRequestWrapper before passing it on. The address comes from the cache manager's
 * replaceable remoteAddressHandle, and the limits come from its access properties. When access
 * control is disabled, counting is skipped entirely.
 */
package io.github.lanmeria.security.interceptor;

import io.github.lanmeria.security.CacheManager;
import io.github.lanmeria.security.properties.IpProperties;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.RequiredArgsConstructor;

import org.springframework.web.filter.OncePerRequestFilter;
import org.springframework.web.util.ContentCachingRequestWrapper;

/**
 * IP访问控制，并将请求替换为可缓存数据体的请求
 */
@RequiredArgsConstructor
public class WebServletRequestReplaceFilter extends OncePerRequestFilter {

    private final CacheManager manager;

    /**
     * 各地址在时间范围内的访问时间
     */
    private final Map<String, Deque<Long>> visits = new ConcurrentHashMap<>();

    /**
     * 各地址的封禁截止时间
     */
    private final Map<String, Long> blocked = new ConcurrentHashMap<>();

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        IpProperties access = manager.getProperties().getAccess();
        if (access.isEnable() && !allow(manager.getRemoteAddressHandle().call(request), access)) {
            // Refused requests get a bare 401 with no body; neither the chain nor the exception
            // hook is reached.
            response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
            return;
        }
        chain.doFilter(new ContentCachingRequestWrapper(request), response);
    }

    /**
     * 时间范围内访问超过限定次数时封禁该地址
     */
    private boolean allow(String address, IpProperties access) {
        long now = System.currentTimeMillis();
        if (now < blocked.getOrDefault(address, 0L)) return false;
        Deque<Long> times = visits.computeIfAbsent(address, k -> new ArrayDeque<>());
        // ArrayDeque isn't thread-safe, so concurrent requests from one address lock on its deque.
        synchronized (times) {
            times.removeIf(time -> now - time >= access.getTimeRange() * 1000L);
            times.add(now);
            // E.g. limit 5, block 1 s: the sixth visit inside the window makes size 6, clears the
            // history and blocks the address until now + 1000 ms.
            if (times.size() <= access.getLimitCount()) return true;
            times.clear();
        }
        blocked.put(address, now + access.getBlockTime() * 1000L);
        return false;
    }
}
