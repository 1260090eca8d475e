/*
 * Single-method contract that derives an address String from the servlet request.
 */
package io.github.lanmeria.security.interfaces;

import javax.servlet.http.HttpServletRequest;

/**
 * 获取请求者的网络环境地址
 */
public interface GetRemoteAddressHandle {

    public String call(HttpServletRequest request);
}
