package cn.talretia.ms.uaa.common.enums;

/**
 * TB is an internal temporary user, kept distinct from the third-party C users.
 */
public enum UserType {
    /**
     * 内部-企业员工
     */
    B,

    /**
     * 内部-加盟商
     */
    F,

    /**
     * 第三方用户
     */
    C,

    /**
     * 内部-临时用户
     */
    TB;
}
