/*
 * Switches Redis use, off by default, and sets a key prefix that defaults to "redis".
 */
package io.github.lanmeria.security.properties;

import lombok.Data;

@Data
public class RedisProperties {

    /**
     * 是否使用Redis
     */
    private boolean enable = false;

    /**
     * 缓存前缀
     */
    private String prefix = "redis";
}
