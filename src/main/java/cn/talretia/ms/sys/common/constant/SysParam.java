/*
 * Parameter codes; each constant's built-in enum name() satisfies ParamCode.name().
 */
package cn.talretia.ms.sys.common.constant;

/**
 * <p>Title: SysParam</p>
 */
public enum SysParam implements ParamCode {
    SYS_DEFAULT_AVATAR
}
