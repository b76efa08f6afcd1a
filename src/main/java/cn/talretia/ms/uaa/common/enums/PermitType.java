/*
 * Three authorization modes, each with a display description: none required, required, or decided
 * by child items.
 */
package cn.talretia.ms.uaa.common.enums;

public enum PermitType {
    /**
     * 不需要授权
     */
    N("不需要授权"),

    /**
     * 需要授权
     */
    A("需要授权"),

    /**
     * 由子项决定
     */
    S("由子项决定");

    private String desc;

    PermitType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
