/*
 * Lists the ways a user can authenticate, each with a display description and a flag saying
 * whether that method needs a password.
 */
package cn.talretia.ms.uaa.common.enums;

public enum AuthType {
    /**
     * 微信号
     */
    WX_OPEN("微信号", false),
    /**
     * 手机号
     */
    PHONE("手机号", true),
    /**
     * 普通账号
     */
    ACCOUNT("普通账号", true);

    private String desc;

    /**
     * False only for WX_OPEN; PHONE and ACCOUNT both require a password.
     */
    private boolean needPassword;

    public String getDesc() {
        return desc;
    }

    public boolean isNeedPassword() {
        return needPassword;
    }

    AuthType(String desc, boolean needPassword) {
        this.desc = desc;
        this.needPassword = needPassword;
    }
}
