package cn.talretia.ms.sys.service;

import cn.talretia.common.feature.redis.Cache;

public interface RedisQueryService {

    Object redisDetail(Cache cache, String key);

    Object redisTokenDetail(String token, String tokenType);
}
