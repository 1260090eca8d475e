/*
 * Routes every controller response body through the afterHandle hook, and every exception thrown
 * while handling a request through the exceptionHandle hook. The exception handler's return value
 * is itself written as a body, so it then passes through afterHandle as well, as HooksTest shows
 * with its appended "!".
 */
package io.github.lanmeria.security.config;

import io.github.lanmeria.security.SecurityManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.RequiredArgsConstructor;

import org.springframework.core.MethodParameter;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.http.server.ServletServerHttpResponse;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

/**
 * 响应体交给后置处理，异常交给异常处理
 */
@RestControllerAdvice
@RequiredArgsConstructor
public class ApiResponseAdvice implements ResponseBodyAdvice<Object> {

    private final SecurityManager context;

    @Override
    public boolean supports(MethodParameter returnType, Class<? extends HttpMessageConverter<?>> converterType) {
        return true;
    }

    @Override
    public Object beforeBodyWrite(Object body, MethodParameter returnType, MediaType selectedContentType,
                                  Class<? extends HttpMessageConverter<?>> selectedConverterType,
                                  ServerHttpRequest request, ServerHttpResponse response) {
        // The cast expects a servlet environment, so the hook receives the raw
        // HttpServletResponse.
        return context.getAfterHandle().call(context, ((ServletServerHttpResponse) response).getServletResponse(), body);
    }

    /**
     * Catches Throwable, including the Error401 raised in CacheInterceptor.preHandle, so the hooks
     * decide status and body for every failure.
     */
    @ExceptionHandler(Throwable.class)
    public Object handle(HttpServletRequest request, HttpServletResponse response, Throwable ex) {
        return context.getExceptionHandle().call(request, response, ex);
    }
}
