// Stand-in for the maker's framework (cn.talretia.common), written for this project from its callers.
package cn.talretia.common.feature.redis;

import org.apache.commons.lang3.StringUtils;

/**
 * A named Redis cache, usually an enum constant whose name ends with its structure type, e.g. SYS_PARAM_V.
 */
public interface Cache {

    String name();

    /**
     * Seconds an entry lives; 0 = no expiry.
     */
    Long getExpiration();

    /**
     * Whether a read renews the expiry.
     */
    Boolean getAutoRenew();

    default Type getType() {
        return Type.valueOf(StringUtils.substringAfterLast(name(), "_"));
    }

    default String getPrefix() {
        return name() + ":";
    }

    /**
     * Redis structure: value, list, set, sorted set, hash.
     */
    enum Type {
        V, L, S, Z, H
    }
}
