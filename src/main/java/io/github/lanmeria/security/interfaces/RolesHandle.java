/*
 * Callback returning a boolean for a request against a role list and mode string, matching the
 * value and mode members of ApiRole.
 */
package io.github.lanmeria.security.interfaces;

import io.github.lanmeria.security.SecurityManager;

import javax.servlet.http.HttpServletRequest;

/**
 * 表示允许指定角色通过
 */
public interface RolesHandle {

    public boolean call(SecurityManager context, HttpServletRequest request, String[] roles, String mode);
}
