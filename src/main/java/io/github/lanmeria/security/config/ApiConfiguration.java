/*
 * Defines a RedisTemplate with string keys and JSON values, and a filter registration that applies
 * WebServletRequestReplaceFilter, built from the CacheManager bean, to every URL; it also enables
 * binding of AuthProperties.
 */
package io.github.lanmeria.security.config;

import io.github.lanmeria.security.CacheManager;
import io.github.lanmeria.security.interceptor.WebServletRequestReplaceFilter;
import io.github.lanmeria.security.properties.AuthProperties;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.GenericJackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

/**
 * API
 * 前置启动
 */
@Order(-1200)
@Configuration
@EnableConfigurationProperties({AuthProperties.class})
public class ApiConfiguration {

    @Bean
    public RedisTemplate<String, Object> redisTemplate(RedisConnectionFactory factory) {
        RedisTemplate<String, Object> temp = new RedisTemplate<>();

        // key序列化一定要处理下，不然可能会出现 \xac\xed\x00\x05t\x00\x05 这样的key
        temp.setKeySerializer(new StringRedisSerializer());
        // GenericJackson2JsonRedisSerializer writes type information into the JSON, so stored
        // values read back as their original classes rather than plain maps.
        temp.setValueSerializer(new GenericJackson2JsonRedisSerializer());
        temp.setConnectionFactory(factory);

        return temp;
    }

    @Bean
    public FilterRegistrationBean httpFilterRegistrationBean(CacheManager manager) {
        FilterRegistrationBean<WebServletRequestReplaceFilter> filter = new FilterRegistrationBean<>();
        filter.addUrlPatterns("/*");
        filter.setFilter(new WebServletRequestReplaceFilter(manager));
        // Lower order values run earlier, so -1600 puts this filter ahead of registered filters
        // with higher order values.
        filter.setOrder(-1600);

        return filter;
    }
}
