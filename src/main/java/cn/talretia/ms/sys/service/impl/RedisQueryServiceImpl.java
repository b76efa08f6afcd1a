/*
 * Reads Redis content for the admin query endpoints. redisDetail picks the RedisHelper read that
 * matches the cache's declared type and returns the whole structure stored under the key.
 * redisTokenDetail hands token lookups to the OAuth2 authorization service by client id and user
 * id.
 */
package cn.talretia.ms.sys.service.impl;

import cn.talretia.common.feature.redis.Cache;
import cn.talretia.common.feature.redis.RedisHelper;
import cn.talretia.common.support.spring.security.auth.OAuth2AuthorizationServicePlus;
import cn.talretia.ms.sys.service.RedisQueryService;

import jakarta.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("redisQueryService")
public class RedisQueryServiceImpl implements RedisQueryService {

    @Resource
    private RedisHelper redisHelper;

    @Resource
    private OAuth2AuthorizationServicePlus authorizationService;

    @Override
    public Object redisDetail(Cache cacheName, String cacheKey) {
        // Each type constant maps to one RedisHelper reader, and any other type yields null rather
        // than an error.
        return switch (cacheName.getType()) {
            case V -> redisHelper.vGet(cacheName, cacheKey);
            case L -> redisHelper.lGetAll(cacheName, cacheKey);
            case S -> redisHelper.sGetAll(cacheName, cacheKey);
            case Z -> redisHelper.zGetAll(cacheName, cacheKey, true);
            case H -> redisHelper.hGetAll(cacheName, cacheKey);
            default -> null;
        };
    }

    @Override
    public Object redisTokenDetail(String clientId, String uid) {
        return authorizationService.getAll(clientId, uid);
    }
}
