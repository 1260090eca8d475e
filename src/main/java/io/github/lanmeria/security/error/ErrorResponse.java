/*
 * Runtime exception carrying an HTTP status, which SecurityManager's default exception hook copies
 * to the response.
 */
package io.github.lanmeria.security.error;

import lombok.Getter;

/**
 * 带状态码的错误响应
 */
@Getter
public class ErrorResponse extends RuntimeException {

    /**
     * 响应状态码
     */
    private final int status;

    public ErrorResponse(int status, String error) {
        super(error);
        this.status = status;
    }
}
