// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.feature.redis;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.JdkSerializationRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.stereotype.Component;

/**
 * Reads and writes cache entries under {@code cache.getPrefix() + key}; values are JDK-serialized.
 */
@Component
public class RedisHelper {

    private final RedisTemplate<String, Object> redisTemplate;

    public RedisHelper(RedisConnectionFactory connectionFactory) {
        JdkSerializationRedisSerializer valueSerializer = new JdkSerializationRedisSerializer(getClass().getClassLoader());
        RedisTemplate<String, Object> template = new RedisTemplate<>();
        template.setConnectionFactory(connectionFactory);
        template.setKeySerializer(StringRedisSerializer.UTF_8);
        template.setHashKeySerializer(StringRedisSerializer.UTF_8);
        template.setValueSerializer(valueSerializer);
        template.setHashValueSerializer(valueSerializer);
        template.afterPropertiesSet();
        this.redisTemplate = template;
    }

    public RedisTemplate<String, Object> getRedisTemplate() {
        return redisTemplate;
    }

    @SuppressWarnings("unchecked")
    public <T> T vGet(Cache cache, String key) {
        String fullKey = renew(cache, key);
        return (T) redisTemplate.opsForValue().get(fullKey);
    }

    public void vPut(Cache cache, String key, Object value) {
        String fullKey = cache.getPrefix() + key;
        long expiration = expiration(cache);
        if (expiration > 0) {
            redisTemplate.opsForValue().set(fullKey, value, Duration.ofSeconds(expiration));
        } else {
            redisTemplate.opsForValue().set(fullKey, value);
        }
    }

    public List<Object> lGetAll(Cache cache, String key) {
        return redisTemplate.opsForList().range(renew(cache, key), 0, -1);
    }

    public Set<Object> sGetAll(Cache cache, String key) {
        return redisTemplate.opsForSet().members(renew(cache, key));
    }

    public Set<?> zGetAll(Cache cache, String key, boolean withScores) {
        String fullKey = renew(cache, key);
        return withScores ? redisTemplate.opsForZSet().rangeWithScores(fullKey, 0, -1) : redisTemplate.opsForZSet().range(fullKey, 0, -1);
    }

    public Map<Object, Object> hGetAll(Cache cache, String key) {
        return redisTemplate.opsForHash().entries(renew(cache, key));
    }

    /**
     * Renews the expiry of an auto-renewing cache entry (a missing key stays missing) and returns the full key.
     */
    private String renew(Cache cache, String key) {
        String fullKey = cache.getPrefix() + key;
        long expiration = expiration(cache);
        if (expiration > 0 && Boolean.TRUE.equals(cache.getAutoRenew())) {
            redisTemplate.expire(fullKey, Duration.ofSeconds(expiration));
        }
        return fullKey;
    }

    private static long expiration(Cache cache) {
        return cache.getExpiration() == null ? 0 : cache.getExpiration();
    }
}
