/*
 * Registers one argument resolver and one interceptor with Spring MVC, both built around the same
 * injected SecurityManager, so the resolver fills handler parameters and the interceptor runs
 * around handled requests.
 */
package io.github.lanmeria.security.config;

import io.github.lanmeria.security.SecurityManager;
import io.github.lanmeria.security.interceptor.ApiInjectResolver;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class ApiArgumentsConfig implements WebMvcConfigurer {

    /**
     * The field is injected before Spring calls the configurer callbacks below, so both callbacks
     * receive a populated context.
     */
    @Autowired
    private SecurityManager context;

    @Override
    public void addArgumentResolvers(List<HandlerMethodArgumentResolver> resolvers) {
        // 注入指定的参数
        resolvers.add(new ApiInjectResolver(context));
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // 加载自动更新缓存时间拦截器
        registry.addInterceptor(new CacheInterceptor(context));
    }
}
