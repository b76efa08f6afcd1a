/*
 * Lets admins inspect Redis content by cache and key, with a separate lookup for OAuth2 token data
 * keyed by client id and user id.
 */
package cn.talretia.ms.sys.web;

import cn.talretia.common.feature.redis.Cache;
import cn.talretia.ms.AdsRestBaseController;
import cn.talretia.ms.sys.service.RedisQueryService;
import cn.talretia.ms.uaa.common.constant.UaaCache;

import jakarta.annotation.Resource;
import jakarta.validation.constraints.NotNull;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Validated
public class AdsRedisQueryController extends AdsRestBaseController {

    @Resource
    private RedisQueryService redisQueryService;

    @PostMapping("/ads/redis/detail")
    public Object redisDetail(@RequestParam @NotNull Cache cacheName, @RequestParam @NotNull String cacheKey) {
        // The four OAuth2 caches from UaaCache are turned away here. The caller gets a plain
        // message naming the token endpoint as a normal response body rather than an error status.
        if (cacheName != UaaCache.OAUTH2_TOKEN_S && cacheName != UaaCache.OAUTH2_AUTH_V &&
                cacheName != UaaCache.OAUTH2_UID_H && cacheName != UaaCache.OAUTH2_CONSENT_H) {
            return redisQueryService.redisDetail(cacheName, cacheKey);
        } else {
            return "Please use [/ads/redis/token/detail] endpoint to search!";
        }
    }

    /**
     * Both ids are required, and the result is whatever the authorization service's getAll returns
     * for that pair.
     */
    @PostMapping("/ads/redis/token/detail")
    public Object redisTokenDetail(@RequestParam @NotNull String clientId, @RequestParam @NotNull String uid) {
        return redisQueryService.redisTokenDetail(clientId, uid);
    }
}
