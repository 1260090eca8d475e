/*
 * Fixes the code at 401 and hands the message to ErrorResponse.
 */
package io.github.lanmeria.security.error;

/**
 * API拒绝异常
 */
public class Error401 extends ErrorResponse {

    public Error401(String error) {
        super(401, error);
    }
}
