/*
 * Fixes the code at 500 and hands the message to ErrorResponse.
 */
package io.github.lanmeria.security.error;

/**
 * 请求异常
 */
public class Error500 extends ErrorResponse {

    public Error500(String error) {
        super(500, error);
    }

}
