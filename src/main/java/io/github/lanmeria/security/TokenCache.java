/*
 * Holds one token's data map, roles, permissions and lifetime, and writes itself back through its
 * CacheManager after every change. Jackson sees fields only, so getters add no properties to the
 * stored form. Lifetime counts from renewed, which renew moves forward.
 */
package io.github.lanmeria.security;

import io.github.lanmeria.security.interfaces.Cache;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.databind.ObjectMapper;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * 单个Token的缓存，由CacheManager整体保存在内存或Redis中
 */
@Getter
@NoArgsConstructor
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE,
        isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class TokenCache implements Cache {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * 所属管理器，不随缓存保存
     */
    transient CacheManager manager;

    private String cacheId;

    /**
     * 有效时间（秒）
     */
    private int expire;

    /**
     * 上次续签时间（毫秒）
     */
    private long renewed = System.currentTimeMillis();

    private Map<String, Object> data = new HashMap<>();

    private String[] roles = {};

    private String[] permissions = {};

    TokenCache(CacheManager manager, String cacheId, int expire) {
        this.manager = manager;
        this.cacheId = cacheId;
        this.expire = expire;
    }

    @Override
    public void put(String key, Object value) {
        data.put(key, value);
        // Each mutation saves the whole object, not just the changed entry.
        manager.save(this);
    }

    @Override
    public Object get(String key) {
        return data.get(key);
    }

    /**
     * Redis中读回的值按JSON转换为指定类型
     */
    @Override
    public <T> T get(String key, Class<T> clazz) {
        Object value = get(key);
        // Values parsed from JSON or read back from Redis may have another type: e.g. 1 held as
        // Integer with clazz Long fails isInstance and is converted to 1L.
        return clazz.isInstance(value) ? clazz.cast(value) : MAPPER.convertValue(value, clazz);
    }

    @Override
    public Set<String> keys() {
        return data.keySet();
    }

    @Override
    public void remove(String key) {
        data.remove(key);
        manager.save(this);
    }

    @Override
    public void setRoles(String[] roles) {
        this.roles = roles;
        manager.save(this);
    }

    @Override
    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
        manager.save(this);
    }

    @Override
    public void destory() {
        manager.destroy(cacheId);
    }

    /**
     * 每个续签周期内最多续签一次
     */
    @Override
    public void renew() {
        long now = System.currentTimeMillis();
        // The refresh period is in seconds: with 60, a call 30,000 ms after the last renewal does
        // nothing, and one at 60,000 ms saves and pushes expiry to now plus expire.
        if (now - renewed >= manager.getProperties().getRefreshPeriod() * 1000L) {
            renewed = now;
            manager.save(this);
        }
    }

    /**
     * 距离过期的剩余毫秒数
     */
    long remaining() {
        // E.g. expire 1800 renewed at T gives T + 1,800,000 minus now; zero or less means expired.
        return renewed + expire * 1000L - System.currentTimeMillis();
    }
}
