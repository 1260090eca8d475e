/*
 * Callback contract that judges a request with the SecurityManager and returns a boolean.
 */
package io.github.lanmeria.security.interfaces;

import io.github.lanmeria.security.SecurityManager;

import javax.servlet.http.HttpServletRequest;

public interface AuthFilterBeforeHandle {

    public boolean call(SecurityManager context, HttpServletRequest request);
}
