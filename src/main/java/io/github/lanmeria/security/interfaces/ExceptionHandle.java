/*
 * Callback that receives the request, the response and the thrown Throwable, and returns an
 * Object.
 */
package io.github.lanmeria.security.interfaces;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface ExceptionHandle {

    public Object call(HttpServletRequest request, HttpServletResponse response, Throwable ex);
}
