/*
 * Stores per-token caches either in a local ConcurrentHashMap or in Redis, chosen by the Redis
 * enable flag, and implements TokenManagerBean on top of that store. create builds a TokenCache
 * with a random UUID id. getCache reads the id from the configured header, passes it through the
 * replaceable cacheIdHandle, and looks it up with find. TokenCache calls back into save and
 * destroy whenever it changes, so every write reaches the store through this class.
 */
package io.github.lanmeria.security;

import io.github.lanmeria.security.interfaces.*;
import io.github.lanmeria.security.properties.*;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import lombok.Getter;
import lombok.Setter;

import org.springframework.data.redis.core.RedisTemplate;

/**
 * 缓存管理器：在内存或Redis中创建、查找、保存和销毁缓存
 */
@Getter
@Setter
public class CacheManager implements TokenManagerBean {

    private final AuthProperties properties;

    private final RedisTemplate<String, Object> redisTemplate;

    /**
     * 内存模式下的缓存
     */
    private final Map<String, TokenCache> caches = new ConcurrentHashMap<>();

    /**
     * 获取缓存ID，默认取请求头中的值
     */
    private GetCacheIdHandle cacheIdHandle = (request, defaultId) -> defaultId;

    /**
     * 获取请求者地址
     */
    private GetRemoteAddressHandle remoteAddressHandle = ServletRequest::getRemoteAddr;

    /**
     * Fills any missing property group with defaults, because this class and the request filter
     * read nested properties without null checks.
     */
    public CacheManager(AuthProperties properties, RedisTemplate<String, Object> redisTemplate) {
        this.properties = properties;
        this.redisTemplate = redisTemplate;
        // 未配置的部分使用默认值
        if (properties.getCache() == null) properties.setCache(new CacheProperties());
        if (properties.getAccess() == null) properties.setAccess(new IpProperties());
        if (properties.getRedis() == null) properties.setRedis(new RedisProperties());
    }

    @Override
    public String create(int userID, int expire) {
        // Prunes expired in-memory entries on each create; in Redis mode nothing is added to the
        // map, so there is nothing to prune.
        caches.values().removeIf(cache -> cache.remaining() <= 0);
        TokenCache cache = new TokenCache(this, UUID.randomUUID().toString(), expire);
        // The constructor stores nothing, so this first put is what saves the new cache.
        cache.put("userID", userID);
        return cache.getCacheId();
    }

    @Override
    public String create(int userID) {
        return create(userID, properties.getCache().getExpire());
    }

    @Override
    public boolean hasToken(HttpServletRequest request) {
        return getCache(request) != null;
    }

    @Override
    public Cache getCache(HttpServletRequest request) {
        return find(cacheIdHandle.call(request, request.getHeader(properties.getCache().getHeader())));
    }

    /**
     * 按ID查找未过期的缓存，没有时返回null
     */
    public Cache find(String id) {
        if (id == null) return null;
        // Redis drops keys by TTL; in memory, computeIfPresent returning null removes an expired
        // entry at the moment it is looked up.
        TokenCache cache = redis() ? (TokenCache) redisTemplate.opsForValue().get(key(id))
                : caches.computeIfPresent(id, (k, c) -> c.remaining() > 0 ? c : null);
        // Put, remove and renew call through manager, which is transient and may be absent on a
        // cache read back from Redis.
        if (cache != null) cache.manager = this;
        return cache;
    }

    /**
     * 保存整个缓存，Redis中的有效时间为其剩余时间
     */
    void save(TokenCache cache) {
        if (redis()) {
            redisTemplate.opsForValue().set(key(cache.getCacheId()), cache, cache.remaining(), TimeUnit.MILLISECONDS);
        } else {
            caches.put(cache.getCacheId(), cache);
        }
    }

    void destroy(String id) {
        if (redis()) {
            redisTemplate.delete(key(id));
        } else {
            caches.remove(id);
        }
    }

    private boolean redis() {
        return properties.getRedis().isEnable();
    }

    private String key(String id) {
        return properties.getRedis().getPrefix() + ":" + id;
    }
}
