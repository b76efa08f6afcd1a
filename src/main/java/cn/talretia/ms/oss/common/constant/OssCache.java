/*
 * Cache settings for the OSS module: the single constant stores an expiration and an auto-renew
 * flag, which the two Cache getters return unchanged.
 */
package cn.talretia.ms.oss.common.constant;

import cn.talretia.common.feature.redis.Cache;

/**
 * <p>Title: OssCache</p>
 */
public enum OssCache implements Cache {
    /**
     * Expiration 3600 with auto-renew enabled.
     */
    OSS_ALI_ASSUME_ROLE_V(3600L, Boolean.TRUE),
    ;

    private final Long expiration;

    private final Boolean autoRenew;

    @Override
    public Long getExpiration() {
        return expiration;
    }

    @Override
    public Boolean getAutoRenew() {
        return this.autoRenew;
    }

    OssCache(final Long expiration, final Boolean autoRenew) {
        this.expiration = expiration;
        this.autoRenew = autoRenew;
    }
}
