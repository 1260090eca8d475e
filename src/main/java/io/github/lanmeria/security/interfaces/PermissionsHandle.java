/*
 * Callback returning a boolean for a request against a permission list and mode string, matching
 * the value and mode members of ApiPermission.
 */
package io.github.lanmeria.security.interfaces;

import io.github.lanmeria.security.SecurityManager;

import javax.servlet.http.HttpServletRequest;

/**
 * 表示允许指定权限通过
 */
public interface PermissionsHandle {

    public boolean call(SecurityManager context, HttpServletRequest request, String[] permissions, String mode);
}
