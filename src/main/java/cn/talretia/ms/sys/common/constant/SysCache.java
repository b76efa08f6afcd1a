/*
 * Cache settings for system data: each constant stores an expiration and an auto-renew flag, which
 * the Cache getters return unchanged.
 */
package cn.talretia.ms.sys.common.constant;

import cn.talretia.common.feature.redis.Cache;

/**
 * <p>Title: SysCache</p>
 */
public enum SysCache implements Cache {

    /**
     * Both entries use expiration 3600 with auto-renew enabled.
     */
    SYS_PARAM_V(3600L, Boolean.TRUE),
    SYS_I18N_MESSAGE_V(3600L, Boolean.TRUE),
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

    SysCache(final Long expiration, final Boolean autoRenew) {
        this.expiration = expiration;
        this.autoRenew = autoRenew;
    }

}
