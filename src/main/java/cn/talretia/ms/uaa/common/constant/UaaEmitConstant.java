package cn.talretia.ms.uaa.common.constant;

/**
 * <p>Title: UaaEmitConstant</p>
 */
public class UaaEmitConstant {

    /********************** Event name *************************/
    public static final String UAA_USER_AUTH_SERVICE_OAUTH2_LOGIN = "uaa:userAuthService:oauth2Login";


    /********************** condition **************************/
    public static final String UAA_USER_AUTH_SERVICE_OAUTH2_LOGIN_CONDITION = "#event.getName().equals('" + UAA_USER_AUTH_SERVICE_OAUTH2_LOGIN + "')";

}
