/*
 * Fixes the code at 402 and hands the message to ErrorResponse.
 */
package io.github.lanmeria.security.error;

/**
 * 402错误响应
 */
public class Error402 extends ErrorResponse {

    public Error402(String error) {
        super(402, error);
    }
}
