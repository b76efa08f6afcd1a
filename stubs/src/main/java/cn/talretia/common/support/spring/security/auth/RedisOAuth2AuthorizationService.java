// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.support.spring.security.auth;

import cn.talretia.common.feature.redis.RedisHelper;
import cn.talretia.common.utils.DigestUtilPlus;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.security.oauth2.core.AbstractOAuth2Token;
import org.springframework.security.oauth2.core.OAuth2RefreshToken;
import org.springframework.security.oauth2.server.authorization.OAuth2Authorization;
import org.springframework.security.oauth2.server.authorization.OAuth2TokenType;
import org.springframework.stereotype.Service;

/**
 * Keeps authorizations in Redis: OAUTH2_AUTH_V:{id} holds the authorization, OAUTH2_TOKEN_S:{token type}:{md5 of the
 * token} its id, and the hash OAUTH2_UID_H:{client}:{uid} the ids of a user's authorizations at a client. Entries live
 * as long as the longest-lived token.
 */
@Service("authorizationService")
public class RedisOAuth2AuthorizationService implements OAuth2AuthorizationServicePlus {

    private static final String AUTH_PREFIX = "OAUTH2_AUTH_V:";
    private static final String TOKEN_PREFIX = "OAUTH2_TOKEN_S:";
    private static final String UID_PREFIX = "OAUTH2_UID_H:";

    private final RedisTemplate<String, Object> redisTemplate;

    public RedisOAuth2AuthorizationService(RedisHelper redisHelper) {
        this.redisTemplate = redisHelper.getRedisTemplate();
    }

    @Override
    public void save(OAuth2Authorization authorization) {
        OAuth2Authorization previous = findById(authorization.getId());
        if (previous != null) {
            redisTemplate.delete(tokenKeys(previous));
        }
        Instant expiresAt = tokens(authorization).map(AbstractOAuth2Token::getExpiresAt).filter(Objects::nonNull).max(Instant::compareTo).orElse(null);
        Duration ttl = expiresAt == null ? null : Duration.between(Instant.now(), expiresAt);
        if (ttl != null && (ttl.isNegative() || ttl.isZero())) {
            remove(authorization);
            return;
        }
        set(AUTH_PREFIX + authorization.getId(), authorization, ttl);
        tokenKeys(authorization).forEach(key -> set(key, authorization.getId(), ttl));
        redisTemplate.opsForHash().put(uidKey(authorization.getRegisteredClientId(), authorization.getPrincipalName()), authorization.getId(), authorization.getId());
    }

    @Override
    public void remove(OAuth2Authorization authorization) {
        List<String> keys = tokenKeys(authorization);
        keys.add(AUTH_PREFIX + authorization.getId());
        redisTemplate.delete(keys);
        redisTemplate.opsForHash().delete(uidKey(authorization.getRegisteredClientId(), authorization.getPrincipalName()), authorization.getId());
    }

    @Override
    public OAuth2Authorization findById(String id) {
        return (OAuth2Authorization) redisTemplate.opsForValue().get(AUTH_PREFIX + id);
    }

    @Override
    public OAuth2Authorization findByToken(String token, OAuth2TokenType tokenType) {
        List<OAuth2TokenType> types = tokenType == null ? List.of(OAuth2TokenType.ACCESS_TOKEN, OAuth2TokenType.REFRESH_TOKEN) : List.of(tokenType);
        for (OAuth2TokenType type : types) {
            Object id = redisTemplate.opsForValue().get(tokenKey(type.getValue(), token));
            if (id != null) {
                return findById((String) id);
            }
        }
        return null;
    }

    @Override
    public List<OAuth2Authorization> getAll(String clientId, String uid) {
        String uidKey = uidKey(clientId, uid);
        List<OAuth2Authorization> authorizations = new ArrayList<>();
        for (Object id : redisTemplate.opsForHash().keys(uidKey)) {
            OAuth2Authorization authorization = findById((String) id);
            if (authorization == null) {
                redisTemplate.opsForHash().delete(uidKey, id);
            } else {
                authorizations.add(authorization);
            }
        }
        return authorizations;
    }

    private void set(String key, Object value, Duration ttl) {
        if (ttl == null) {
            redisTemplate.opsForValue().set(key, value);
        } else {
            redisTemplate.opsForValue().set(key, value, ttl);
        }
    }

    private static Stream<AbstractOAuth2Token> tokens(OAuth2Authorization authorization) {
        return Stream.of(authorization.getAccessToken(), authorization.getRefreshToken()).filter(Objects::nonNull).<AbstractOAuth2Token>map(OAuth2Authorization.Token::getToken);
    }

    private static List<String> tokenKeys(OAuth2Authorization authorization) {
        List<String> keys = new ArrayList<>();
        tokens(authorization).forEach(token -> keys.add(tokenKey(token instanceof OAuth2RefreshToken ? OAuth2TokenType.REFRESH_TOKEN.getValue() : OAuth2TokenType.ACCESS_TOKEN.getValue(), token.getTokenValue())));
        return keys;
    }

    private static String tokenKey(String type, String tokenValue) {
        return TOKEN_PREFIX + type + ":" + DigestUtilPlus.MD5.sign(tokenValue, false);
    }

    private static String uidKey(String clientId, String uid) {
        return UID_PREFIX + clientId + ":" + uid;
    }
}
