/*
 * Reads entries by cache name and key, or token details by client id and uid.
 */
package cn.talretia.ms.sys.service;

import cn.talretia.common.feature.redis.Cache;

public interface RedisQueryService {

    Object redisDetail(Cache cacheName, String cacheKey);

    Object redisTokenDetail(String clientId, String uid);
}
