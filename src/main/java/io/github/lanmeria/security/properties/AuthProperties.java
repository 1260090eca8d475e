/*
 * Binds settings under the "security" prefix: a refresh period that defaults to 1, plus nested
 * cache, access and Redis groups, with Lombok @Data supplying the accessors that binding uses.
 */
package io.github.lanmeria.security.properties;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties(prefix = "security")
public class AuthProperties {

    /**
     * 续签周期，默认为1
     */
    private int refreshPeriod = 1;

    /**
     * 缓存
     */
    private CacheProperties cache;

    /**
     * 访问控制
     */
    private IpProperties access;

    /**
     * Redis
     */
    private RedisProperties redis;
}
