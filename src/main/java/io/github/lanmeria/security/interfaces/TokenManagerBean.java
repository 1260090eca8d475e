package io.github.lanmeria.security.interfaces;

import javax.servlet.http.HttpServletRequest;

/**
 * Both create overloads throw a checked Exception, so callers must handle or declare it. hasToken
 * and getCache both read from the request.
 */
public interface TokenManagerBean {

    /**
     * 创建新的Token
     *
     * @param userID
     * @param expire
     * @return
     * @throws Exception
     */
    public String create(int userID, int expire) throws Exception;

    /**
     * 创建新的Token
     *
     * @param userID
     * @return
     * @throws Exception
     */
    public String create(int userID) throws Exception;

    /**
     * 是否拥有Token
     *
     * @param request
     * @return
     */
    public boolean hasToken(HttpServletRequest request);

    /**
     * 获取缓存对象
     *
     * @param request
     * @return
     */
    public Cache getCache(HttpServletRequest request);
}
