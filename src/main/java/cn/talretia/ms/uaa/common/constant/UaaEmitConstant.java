package cn.talretia.ms.uaa.common.constant;

/**
 * The condition string repeats the event name literally, so change both constants together.
 */
public class UaaEmitConstant {

    /********************** Event name *************************/
    public static final String UAA_USER_AUTH_SERVICE_OAUTH2_LOGIN = "uaa:userAuthService:oauth2Login";


    /********************** condition **************************/
    public static final String UAA_USER_AUTH_SERVICE_OAUTH2_LOGIN_CONDITION = "#event.getName().equals('uaa:userAuthService:oauth2Login')";

}
