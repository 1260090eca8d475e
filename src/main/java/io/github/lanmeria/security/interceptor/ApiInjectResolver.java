/*
 * Supplies arguments for controller methods annotated Api. An ApiCache parameter gets the
 * requester's cache, and one can be created for it. An ApiBody parameter gets the raw request
 * body, parsed by Jackson into the declared generic type. A missing token becomes Error402, and a
 * missing or unparsable body becomes Error500.
 */
package io.github.lanmeria.security.interceptor;

import io.github.lanmeria.security.CacheManager;
import io.github.lanmeria.security.SecurityManager;
import io.github.lanmeria.security.annotation.*;
import io.github.lanmeria.security.error.Error402;
import io.github.lanmeria.security.error.Error500;
import io.github.lanmeria.security.interfaces.Cache;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.fasterxml.jackson.databind.ObjectMapper;
import lombok.RequiredArgsConstructor;

import org.springframework.core.MethodParameter;
import org.springframework.util.StreamUtils;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * 为标记了Api的方法注入ApiBody数据体和ApiCache缓存
 */
@RequiredArgsConstructor
public class ApiInjectResolver implements HandlerMethodArgumentResolver {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final SecurityManager context;

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        // The method annotation and one of the parameter annotations must both be present; other
        // parameters go to Spring's own resolvers.
        return parameter.hasMethodAnnotation(Api.class)
                && (parameter.hasParameterAnnotation(ApiBody.class) || parameter.hasParameterAnnotation(ApiCache.class));
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer,
                                  NativeWebRequest webRequest, WebDataBinderFactory binderFactory) throws Exception {
        HttpServletRequest request = webRequest.getNativeRequest(HttpServletRequest.class);
        ApiCache apiCache = parameter.getParameterAnnotation(ApiCache.class);
        if (apiCache != null) {
            CacheManager manager = context.getCacheManager();
            Cache cache = manager.getCache(request);
            // With create set, a fresh token (userID 0, default expire) is issued and sent back in
            // the response header under the configured name, so the client can send it next time.
            if (cache == null && apiCache.create()) {
                String id = manager.create(0);
                webRequest.getNativeResponse(HttpServletResponse.class).setHeader(context.getProperties().getCache().getHeader(), id);
                cache = manager.find(id);
            }
            // Also reached when the header names an unknown or expired id.
            if (cache == null) throw new Error402("no valid token");
            return cache;
        }
        // ApiCache was absent, so supportsParameter guarantees ApiBody here.
        byte[] body = StreamUtils.copyToByteArray(request.getInputStream());
        if (body.length == 0) {
            if (parameter.getParameterAnnotation(ApiBody.class).required()) throw new Error500("request body is required");
            return null;
        }
        try {
            // constructType keeps generics, so {"roles": ["editor"]} binds to Map<String,
            // String[]> with array values.
            return MAPPER.readValue(body, MAPPER.constructType(parameter.getGenericParameterType()));
        } catch (IOException e) {
            throw new Error500(e.getMessage());
        }
    }
}
