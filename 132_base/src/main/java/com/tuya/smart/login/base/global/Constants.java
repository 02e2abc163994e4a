/*
 * Shared constants for the login module: string keys for passing values between screens and stored
 * settings, request and type numbers, and server error code strings. The class is final with a
 * private constructor, so it is used only through its static fields.
 */
package com.tuya.smart.login.base.global;

public final class Constants {

    /**
     * Private constructor stops instances from being created.
     */
    private Constants() {}

    public static final String PHONE_OR_EMAIL_TYPE = "phoneOrEmailType";
    public static final String KEY_TITLE = "title";
    public static final String KEY_OBJ = "obj";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_ISENABLE = "isEnable";
    public static final String KEY_COUNTRY_CODE = "countryCode";
    public static final String KEY_COUNTRY_NAME = "countryName";
    public static final String KEY_ISGETENABLE = "isGetEnable";
    public static final String KEY_VALIDATECODE = "validateCode";
    /**
     * The value is spelled "vertificationcode"; writer and reader must use this constant, not a
     * retyped string.
     */
    public static final String KEY_VERIFICATION_CODE = "vertificationcode";
    /**
     * Unlike most keys here, this value is upper case, so lookups are case sensitive on it.
     */
    public static final String KEY_IS_FROM_GOOGLE = "IS_FROM_GOOGLE";
    public static final String KEY_GET = "get";
    public static final String KEY_VALIDATE_AUTO = "validate_auto";
    public static final String KEY_SELECT_SERVER = "select_region_code";
    public static final String KEY_IS_PERSONAL_SWITCH = "isPersonalSwitch";

    /**
     * 请求社交账号绑定
     */
    public static final int REQUEST_SOCIAL_CODE = 11;

    /**
     * Boolean-style flag keys share the "is" prefix, but only the string value is fixed here, not
     * the stored type.
     */
    public static final String KEY_IS_NEXT = "isNext";

    public static final String KEY_IS_CONFIRM = "isConfirm";

    /**
     * 登录背景图
     */
    public static final String KEY_BACKGROUN_IMAGE = "background_image";

    /***
     * 登录内容图
     */
    public static final String KEY_CONTENT_IMAGE = "content_image";

    public static final String KEY_IS_REGISTER_PWD = "isRegisterPWD";

    /**
     * 忘记密码 获取电话焦点
     */
    public static final String KEY_FOCUS_PHONE = "phoneFocus";
    /**
     * 忘记密码 获取验证码焦点
     */
    public static final String KEY_FOCUS_VALIDATECODE = "validateCodeFocus";

    /**
     * 只显示中国地区
     */
    public static final String KEY_IS_CHINA = "isChina";
    /**
     * 是否显示第三方登录
     */
    public static final String KEY_SOCIAL = "social";
    /**
     * 登录风格
     */
    public static final String KEY_MODE = "mode";

    public static final String KEY_IS_FROM_PERSONAL = "isFromPersonal";

    public static final String KEY_IS_SHOW_AGREEMENT = "isShowAgreement";

    public static final String KEY_IS_SHOW_FORGET = "isShowForget";

    public static final String KEY_IS_PHONE_TYPE = "isPhoneType";

    /**
     * 短信验证码登录
     */
    public static final String MODE_PHONE_SMSLOGIN = "phone_smslogin";

    /**
     * 绑定手机号
     */
    public static final String MODE_PHONE_BIND = "phone_bind";

    /**
     * 国旗
     */
    public static final String FLAG_URL = "flag_url";

    public static final String KEY_LOGIN_REGET_CODE = "login_reget_code";

    public static final String STYLE_ONE = "style1";

    public static final String STYLE_TWO = "style2";

    /**
     * 是否隐藏国家旗帜
     */
    public static final String KEY_IS_FLAG_GONE = "isFlagGone";

    /**
     * SP配置
     */
    public static final String SP_COMMON_CONFIG_PRIVACY = "common_config_privacy";

    /**
     * Stored-setting name for the FAQ config, kept beside the privacy one under the same settings
     * heading.
     */
    public static final String SP_COMMON_CONFIG_FAQ = "common_config_faq";

    /**
     * 根据errorMsg判断
     */
    public static final String KEY_ERROR_MSG_LOGIN = "errorMsg";

    //申请验证码类型：1表示注册，2表示登录，3表示重置密码，4表示绑定手机
    public static final int LOGIN_CODE_TYPE_REGISTER = 1;
    public static final int LOGIN_CODE_TYPE_LOGIN = 2;
    public static final int LOGIN_CODE_TYPE_RESET_PASSWORD = 3;
    public static final int LOGIN_CODE_TYPE_BIND_PHONE = 4;
    /**
     * Continues the numbering after the four types listed above with 5, but uses a LOCAL prefix
     * instead of LOGIN.
     */
    public static final int LOCAL_CODE_TYPE_EXPERIENCE = 5;

    public static final String KEY_CODE_TYPE = "codeType";


    /**
     * Error codes compared by exact string; note that USER_NOT_EXISTS maps to "NOT_EXISTS" and
     * MAF_NEED_CODE to "MFA_NEED_SEND_CODE", so the value differs from the constant name.
     */
    public static final String ERROR_CODE_IS_EXISTS = "IS_EXISTS";
    public static final String ERROR_CODE_EMAIL_WRONG = "EMAIL_WRONG";
    public static final String ERROR_CODE_USER_MOBILE_ERROR = "USER_MOBILE_ERROR";
    public static final String ERROR_CODE_USER_NOT_EXISTS = "NOT_EXISTS";

    public static final String ERROR_CODE_USER_EMAIL_ILLEGAL = "USER_EMAIL_ILLEGAL";
    public static final String ERROR_CODE_USER_MOBILE_ILLEGAL = "USER_MOBILE_ILLEGAL";
    public static final String ERROR_CODE_MAF_NEED_CODE = "MFA_NEED_SEND_CODE";

    /**
     * Numbers 1 and 2 tell the privacy agreement apart from the service agreement.
     */
    public static final int TYPE_PRIVACY = 1;
    public static final int TYPE_SERVICE = 2;

    /**
     * The only non-final field here, so any code can reassign it and every reader sees the last
     * write; it starts at 0, distinct from CHANGE_PASSWORD_FROM_LOGIN's 1.
     */
    public static int CHANGE_PASSWORD_FROM = 0;
    public static final int CHANGE_PASSWORD_FROM_LOGIN = 1;

    public static final String KEY_TOKEN = "token";
    /**
     * These three hold key names under which links are stored, not the links themselves.
     */
    public static final String EMAIL_URL = "not_receive_email_url";
    public static final String MOBILE_URL = "not_receive_message_url";
    public static final String CODE_URL = "url";
}
