/*
 * Reruns every ExampleTest case with Redis enabled and adds a check on the stored keys, which this
 * test expects under the prefix redis.
 */
package io.github.lanmeria.security.example;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.test.context.TestPropertySource;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/**
 * 同样的测试，Redis模式
 */
@TestPropertySource(properties = "security.redis.enable=true")
class RedisExampleTest extends ExampleTest {

    @Autowired
    RedisTemplate<String, Object> redisTemplate;

    @Test
    void keepsCachesInRedis() throws Exception {
        String token = tokens.create(4);
        // A positive TTL shows that save set an expiry; logout then deletes the key.
        assertTrue(redisTemplate.getExpire("redis:" + token) > 0);
        call(get("/logout"), token);
        assertFalse(redisTemplate.hasKey("redis:" + token));
    }
}
