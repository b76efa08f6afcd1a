/*
 * Message keys for system-module errors about parameters, i18n messages and the admin user
 * password; every value is a lowercase string starting with sys_error_.
 */
package cn.talretia.ms.sys.common.constant;

/**
 * <p>Title: SysMessageConstant</p>
 */
public class SysMessageConstant {

    public static final String ERROR_PARAM_NOT_FOUND = "sys_error_param_not_found";
    public static final String ERROR_PARAM_CODE_EXISTS = "sys_error_param_code_exists";
    public static final String ERROR_PARAM_VALUE_TYPE_INCORRECT = "sys_error_param_value_type_incorrect";
    public static final String ERROR_PARAM_PARENT_NOT_EXISTS = "sys_error_param_parent_not_exists";
    public static final String ERROR_I18N_MESSAGE_NOT_FOUND = "sys_error_i18n_message_not_found";
    public static final String ERROR_ADMIN_USER_PASSWORD_NULL = "sys_error_admin_user_password_null";

}
