/*
 * Per-IP access limits, off by default: more than limitCount requests within timeRange seconds
 * lock an IP for blockTime seconds, with defaults of 100, 60 and 300.
 */
package io.github.lanmeria.security.properties;

import lombok.Data;

@Data
public class IpProperties {

    /**
     * 是否开启IP访问控制
     */
    private boolean enable = false;

    /**
     * 限定流量（防刷）
     * 限定状态下在单位时间内能够访问的次数，如果超过此值将锁定该IP
     */
    private int limitCount = 100;

    /**
     * 限定范围（秒）
     * 限定状态下的单位时间范围
     */
    private int timeRange = 60;

    /**
     * 拦截时间（秒）
     * 一旦非法请求将会被拦截此段时间
     */
    private int blockTime = 300;
}
