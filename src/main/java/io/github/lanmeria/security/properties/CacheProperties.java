package io.github.lanmeria.security.properties;

import lombok.Data;

/**
 * Bound under security.cache.
 */
@Data
public class CacheProperties {

    /**
     * 携带缓存ID（token）的请求头
     */
    private String header = "token";

    /**
     * 缓存有效时间（秒）
     */
    private int expire = 1800;
}
