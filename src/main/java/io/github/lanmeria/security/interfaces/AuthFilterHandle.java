/*
 * Same shape as the before-handle contract: a boolean verdict on a request, given the
 * SecurityManager.
 */
package io.github.lanmeria.security.interfaces;

import io.github.lanmeria.security.SecurityManager;

import javax.servlet.http.HttpServletRequest;

/**
 * 过滤器 请求前处理
 */
public interface AuthFilterHandle {

    public boolean call(SecurityManager context, HttpServletRequest request);
}
