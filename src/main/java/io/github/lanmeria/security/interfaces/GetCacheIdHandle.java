package io.github.lanmeria.security.interfaces;

import javax.servlet.http.HttpServletRequest;

/**
 * Returns the cache ID to use. defaultId is the fallback offered.
 */
public interface GetCacheIdHandle {

    /**
     * 获取缓存ID
     * @param request
     * @param defaultId
     * @return
     */
    public String call(HttpServletRequest request, String defaultId);
}
