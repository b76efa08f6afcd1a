/*
 * Enumerates cache definitions whose expiration and auto-renew flag are returned through the Cache
 * interface; constants declared without arguments fall back to 0L and false.
 */
package cn.talretia.ms.uaa.common.constant;

import cn.talretia.common.feature.redis.Cache;

public enum UaaCache implements Cache {

    /* 用户登录再试次数 */
    UAA_ERROR_PASSWORD_COUNT_V(86400L, true),
    /* 资源权限信息 */
    UAA_RESOURCE_AUTH_INFO_V,


    OAUTH2_TOKEN_S,
    OAUTH2_AUTH_V,
    OAUTH2_UID_H,
    OAUTH2_CONSENT_H,

    ;

    //过期时间
    private final Long expiration;

    //是否自动续期
    private final Boolean autoRenew;

    @Override
    public Long getExpiration() {
        return expiration;
    }

    @Override
    public Boolean getAutoRenew() {
        return autoRenew;
    }

    UaaCache(){
        this(0L,false);
    }

    UaaCache(final Long expiration,final Boolean autoRenew){
        this.expiration = expiration;
        this.autoRenew = autoRenew;
    }
}
