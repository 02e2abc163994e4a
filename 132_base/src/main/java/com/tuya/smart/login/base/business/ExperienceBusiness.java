/*
 * Builds the requests for guest accounts: registering and logging in a guest, binding a guest to a
 * phone, email or username, asking for username verification codes and tokens, reading the user's
 * info and requesting logout. Each method fills an ApiParams with an API name, a version and, for
 * most calls, the country code, then adds form fields. It hands the request to the inherited
 * asyncRequest, which delivers a result of the named class to the ResultListener. Calls flagged
 * with setSessionRequire(false) go out without a logged-in session. userInfoUpdate explicitly
 * requires one, and the rest keep ApiParams' default.
 */
package com.tuya.smart.login.base.business;

import com.tuya.sdk.user.bean.TokenBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.login.base.bean.PersonalBean;

public class ExperienceBusiness extends Business{

    /**
     * Remote API names. Each one is paired with its version string where it is used.
     */
    private static final String API_TOURIST_REGISTER_AND_LOGIN = "tuya.m.user.guest.register";
    private static final String API_TOURIST_REGISTER_MOBILE = "tuya.m.user.bind.mobile";
    private static final String APT_TOURIST_REGISTER_EMAIL = "tuya.m.user.bind.email";
    private static final String API_TOURIST_BIND_USER = "tuya.m.user.guest.bind.username";
    private static final String API_APPLY_LOGIN_OUT = "tuya.m.user.apply.logout";
    private static final String API_USER_USERNAME_TOKEN_GET = "tuya.m.user.username.token.get";
    private static final String API_USER_USERNAME_CODE_GET = "tuya.m.user.username.code.get";
    private static final String API_USER_INFO_UPDATE = "tuya.m.user.info.get";

    /**
     * Form field keys shared by several requests.
     */
    private static final String COUNTRY_CODE = "countryCode";
    private static final String NICK_NAME = "nickName";
    private static final String USERNAME = "username";
    private static final String CODE_TYPE = "codeType";
    private static final String SERVER = "server";

    public void touristRegisterAndLogin(String countryCode, String nickName, String options, ResultListener<User> listener) {
        ApiParams apiParams = new ApiParams(API_TOURIST_REGISTER_AND_LOGIN, "1.0", countryCode);
        // Registration and login happen in one call that needs no session, so it can run before
        // any user is logged in.
        apiParams.setSessionRequire(false);
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        apiParams.putPostData(NICK_NAME, nickName);
        // The options string is sent exactly as the caller passes it.
        apiParams.putPostData("options", options);
        asyncRequest(apiParams, User.class, listener);
    }

    public void touristRegisterByPhone(String countryCode, String mobile, String code, String password, ResultListener<Boolean> responseResultListener) {
        // Phone binding uses version 2.0 and does not set the session flag, so it keeps ApiParams'
        // default. The password goes under the key "password", not "passwd".
        ApiParams apiParams = new ApiParams(API_TOURIST_REGISTER_MOBILE, "2.0", countryCode);
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        apiParams.putPostData("mobile", mobile);
        apiParams.putPostData("code", code);
        apiParams.putPostData("password", password);
        asyncRequest(apiParams, Boolean.class, responseResultListener);
    }

    /**
     * Goes to the email binding API with the same version as the phone binding, with email and sId
     * in place of mobile.
     */
    public void touristRegisterByEmail(String countryCode, String email, String code, String sId, String password, ResultListener<Boolean> responseResultListener) {
        ApiParams apiParams = new ApiParams(APT_TOURIST_REGISTER_EMAIL, "2.0", countryCode);
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        apiParams.putPostData("email", email);
        apiParams.putPostData("code", code);
        apiParams.putPostData("sId", sId);
        apiParams.putPostData("password", password);
        asyncRequest(apiParams, Boolean.class, responseResultListener);
    }

    public void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type, ResultListener<String> result) {
        // Sent without a session. The int type goes out as the codeType field, and the result
        // arrives as a plain String.
        ApiParams apiParams = new ApiParams(API_USER_USERNAME_CODE_GET, "3.0", countryCode);
        apiParams.setSessionRequire(false);
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        apiParams.putPostData(USERNAME, userName);
        apiParams.putPostData(CODE_TYPE, type);
        asyncRequest(apiParams, String.class, result);
    }


    /**
     * The username binding differs from the phone and email bindings: it sends "passwd" instead of
     * "password", and it adds a token and an encryption flag.
     */
    public void touristRegisterByUserName(String countryCode, String userName, String code, String password, String token, boolean ifencrypt, ResultListener<Boolean> responseResultListener) {
        ApiParams apiParams = new ApiParams(API_TOURIST_BIND_USER, "1.0", countryCode);
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        apiParams.putPostData(USERNAME, userName);
        apiParams.putPostData("code", code);
        apiParams.putPostData("passwd", password);
        apiParams.putPostData("token", token);
        // The boolean becomes a number for the server. Example: true is sent as 1 and false as 0.
        apiParams.putPostData("ifencrypt", ifencrypt ? 1 : 0);
        asyncRequest(apiParams, Boolean.class, responseResultListener);
    }

    public void userInfoUpdate(ResultListener<PersonalBean> result) {
        // No country code is given here, and a session is required because the call reads the
        // logged-in user's own info, which is parsed into PersonalBean.
        ApiParams apiParams = new ApiParams(API_USER_INFO_UPDATE, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, PersonalBean.class, result);
    }

    public void userNameTokenGet(String countryCode, String userName, boolean isUid, String region, ResultListener<TokenBean> result) {
        // The result is parsed into TokenBean. The region goes out under the "server" key, and
        // isUid is sent as a boolean, not as 1 or 0.
        ApiParams apiParams = new ApiParams(API_USER_USERNAME_TOKEN_GET, "2.0", countryCode);
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        apiParams.putPostData(USERNAME, userName);
        apiParams.putPostData("isUid", isUid);
        apiParams.putPostData(SERVER, region);
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, TokenBean.class, result);
    }

    public void appLoginOut(String immediately, ResultListener<Boolean> result) {
        // The immediately value is passed through as a string, and the session flag keeps
        // ApiParams' default.
        ApiParams apiParams = new ApiParams(API_APPLY_LOGIN_OUT, "2.0");
        apiParams.putPostData("immediately", immediately);
        asyncRequest(apiParams, Boolean.class, result);
    }
}
