/*
 * Broadcast event names for parameter changes, each paired with a condition string built by
 * concatenating the name into an equals check on #event.getName().
 */
package cn.talretia.ms.sys.common.constant;

/**
 * <p>Title: SysEmitConstant</p>
 * <p>Description: 广播消息用常量</p>
 */
public class SysEmitConstant {

    public static final String SYS_PARAM_SERVICE_PARAM_ADD = "sys:paramService:paramAdd";
    /**
     * Example: the resulting text is #event.getName().equals('sys:paramService:paramAdd'), which
     * matches events whose name equals the add constant.
     */
    public static final String SYS_PARAM_SERVICE_PARAM_ADD_CONDITION = "#event.getName().equals('" + SYS_PARAM_SERVICE_PARAM_ADD + "')";
    public static final String SYS_PARAM_SERVICE_PARAM_EDIT = "sys:paramService:paramEdit";
    public static final String SYS_PARAM_SERVICE_PARAM_EDIT_CONDITION = "#event.getName().equals('" + SYS_PARAM_SERVICE_PARAM_EDIT + "')";
    public static final String SYS_PARAM_SERVICE_PARAM_EDIT_FAST = "sys:paramService:paramEdit";
    public static final String SYS_PARAM_SERVICE_PARAM_EDIT_FAST_CONDITION = "#event.getName().equals('" + SYS_PARAM_SERVICE_PARAM_EDIT_FAST + "')";

}
