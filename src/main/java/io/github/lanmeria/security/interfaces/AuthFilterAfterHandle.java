/*
 * Callback contract taking the SecurityManager, the servlet response and a value, and returning an
 * Object.
 */
package io.github.lanmeria.security.interfaces;

import io.github.lanmeria.security.SecurityManager;

import javax.servlet.http.HttpServletResponse;

public interface AuthFilterAfterHandle {

    public Object call(SecurityManager context, HttpServletResponse response, Object ret);
}
