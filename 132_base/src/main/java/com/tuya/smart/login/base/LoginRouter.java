/*
 * Holds the string keys that callers pass as urlPath to choose a login screen. Only some of them
 * have a case in LoginApp.route, and the private constructor leaves the class as a holder of
 * constants only.
 */
package com.tuya.smart.login.base;

public final class LoginRouter {

    /**
     * 账号确认页面
     */
    public static final String ACTIVITY_ACCOUNT_CONFIRM = "account_confirm";


    /**
     * 注册/绑定手机号
     */
    public static final String ACTIVITY_BIND_CELLPHONE = "bind_cellphone";
    /**
     * The STYLE1 variants are the keys LoginApp.route handles; the plain bind_cellphone and
     * login_register keys have no case there.
     */
    public static final String ACTIVITY_BIND_CELLPHONE_STYLE1 = "bind_cellphonestyle1";
    /**
     * 注册/绑定邮箱
     */
    public static final String ACTIVITY_BIND_EMAIL_STYLE1 = "bind_email_style";
    /**
     * 验证当前手机号
     */
    public static final String ACTIVITY_BIND_CELLPHONE_CHANGE = "bind_cellphone_change";



    /**
     * 第三方账号登录
     */
    public static final String ACTIVITY_SOCIAL = "social";


    /**
     * 国家码列表
     */
    public static final String ACTIVITY_COUNTRY_LIST = "country_list";


    public static final String ACTIVITY_LOGIN_REGISTER = "login_register";
    public static final String ACTIVITY_LOGIN_REGISTER_STYLE1 = "login_registerstyle1";



    /**
     * Routed to the verification code screen, which receives the caller's entire bundle.
     */
    public static final String ACTIVITY_CHANGE_PASSWORD = "change_password";

    /**
     * 添加家庭
     */
    public static final String ACTIVITY_ADD_FAMILY = "add_family";

    /**
     * Named ACTION rather than ACTIVITY and, like add_family, has no case in LoginApp.route.
     */
    public static final String ACTION_NO_FAMILY = "no_family";

    /**
     * 选择国家
     */
     public static final String ACTIVITY_AREA_SELECT = "area_select";

    /**
     * 登录扫一扫验证提示页面
     */
     public static final String ACTIVITY_LOGIN_QRLOGIN= "login_qrlogin";

    /**
     * 完善用户信息操作页面
     */
     public static final String ACTIVITY_COMPLETE_USER_INFO= "complete_user_information";

    /**
     * 退出体验账户
     */
    public static final String ACTIVITY_EXIT_EXPERIENCE = "login_exit_experience";

    private LoginRouter() {
    }
}
