/*
 * Builds the login-related requests: the country list, email-code login, password login by phone
 * or email, username tokens, email binding and its code, multi-factor code sending, username code
 * send and verify, and notification subscription info. Each method fills an ApiParams and passes
 * it to the inherited asyncRequest, or asyncArrayList for lists, which delivers a result of the
 * given class to the ResultListener. The phone and email password logins and
 * sendLoginCheckValidateCode send the same body shape: country code, account, passwd, token, an
 * ifencrypt flag as 1 or 0, and an options JSON string carrying the MFA code. bindEmail decides at
 * call time whether to attach a session, based on whether a user is logged in.
 */
package com.tuya.smart.login.base.business;

import com.tuya.sdk.user.bean.TokenBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.country.api.bean.CountryDataRespBean;
import com.tuya.smart.login.base.bean.LoginCodeBean;
import com.tuya.smart.login.base.bean.NotifyInfoBean;

import java.util.ArrayList;

public class LoginBusiness extends Business {

    /**
     * API names used by the methods below. The email password login and username token calls write
     * their names inline instead.
     */
    private static final String TUYA_GET_COUNTRY_LIST = "tuya.m.country.list";
    private static final String EMAIL_CODE_LOGIN = "tuya.m.user.email.code.login";
    private static final String COUNTRY_CODE = "countryCode";
    private final static String API_LOGIN_WITH_PHONE = "tuya.m.user.mobile.passwd.login";
    private static final String API_MOBIL_TOKEN = "tuya.m.user.mobile.token.get";
    private final static String API_BIND_EMAIL = "tuya.m.user.bind.email";
    private final static String API_BIND_EMAIL_SENDCOND = "tuya.m.user.email.bind.code.send";
    private static final String API_LOGIN_MAF_SEND_CODE = "tuya.m.user.username.mfa.code.get";
    private static final String API_USER_USERNAME_CODE_GET = "tuya.m.user.username.code.get";
    private final static String API_USER_USERNAME_CODE_VERIFY = "tuya.m.user.username.code.verify";
    private final static String EMAIL = "email";
    private final static String CODE = "code";
    private final static String USERNAME = "username";
    private final static String SERVER = "server";
    private final static String CODE_TYPE = "codeType";
    private static final String API_NOTIFICATION_SUBSCRIBE_INFO = "tuya.m.notification.subscribe.info";


    /**
     * asyncArrayList parses the response as a list of CountryDataRespBean. The country code is
     * given only to ApiParams, and no form fields are sent.
     */
    public void queryCountryList(String countryCode, ResultListener<ArrayList<CountryDataRespBean>> result) {
        L.d("Business", "queryCountryList: queryCountryList");
        ApiParams apiParams = new ApiParams(TUYA_GET_COUNTRY_LIST, "3.0", countryCode);
        apiParams.setSessionRequire(false);
        asyncArrayList(apiParams, CountryDataRespBean.class, result);
    }

    /**
     * Logs in with an emailed code and no session, so it can run before anyone is logged in.
     */
    public void emailCodeLogin(String countryCode, String email, String code, ResultListener<User> responseResultListener) {
        ApiParams apiParams = new ApiParams(EMAIL_CODE_LOGIN, "3.0", countryCode);
        apiParams.setSessionRequire(false);
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        apiParams.putPostData(EMAIL, email);
        apiParams.putPostData(CODE, code);
        asyncRequest(apiParams, User.class, responseResultListener);
    }

    public void loginMobileWithPassword(String countryCode, String mobile, String passwd, String token, boolean ifencrypt, String mfacode, ResultListener<User> responseResultListener) {
        // Phone password login uses version 4.0, while the email password login uses 3.0.
        ApiParams apiParams = new ApiParams(API_LOGIN_WITH_PHONE, "4.0", countryCode);
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        apiParams.putPostData("mobile", mobile);
        apiParams.putPostData("passwd", passwd);
        // The options JSON is built by concatenation. Example: mfacode "123456" gives {"group":
        // 1,"mfaCode": "123456"}, and a null mfacode puts the text null inside the quotes.
        apiParams.putPostData("options", "{\"group\": 1,\"mfaCode\": \"" + mfacode + "\"}");
        apiParams.putPostData("token", token);
        // The ifencrypt flag is sent as a number: 1 for true, 0 for false.
        apiParams.putPostData("ifencrypt", ifencrypt ? 1 : 0);
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, User.class, responseResultListener);
    }

    public void loginWithEmailPassword(String countryCode, String email, String passwd, String token, boolean ifencrypt, String mfacode, ResultListener<User> responseResultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.user.email.password.login", "3.0", countryCode);
        apiParams.setSessionRequire(false);
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        apiParams.putPostData("email", email);
        apiParams.putPostData("passwd", passwd);
        apiParams.putPostData("options", "{\"group\": 1,\"mfaCode\": \"" + mfacode + "\"}");
        apiParams.putPostData("token", token);
        apiParams.putPostData("ifencrypt", ifencrypt ? 1 : 0);
        asyncRequest(apiParams, User.class, responseResultListener);
    }

    /**
     * Fetches a TokenBean without a session. Unlike most flags here, isUid is sent as a boolean
     * rather than as 1 or 0.
     */
    public void userNameTokenGet(String countryCode, String userName, boolean isUid, String region, ResultListener<TokenBean> result) {
        ApiParams apiParams = new ApiParams("tuya.m.user.username.token.get", "2.0", countryCode);
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        apiParams.putPostData(USERNAME, userName);
        apiParams.putPostData("isUid", isUid);
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, TokenBean.class, result);
    }

    public void bindEmail(String countryCode, String email, String sId, String code, ResultListener<Boolean> responseResultListener) {
        // No country code is given to ApiParams, so the country appears only as a form field.
        ApiParams apiParams = new ApiParams(API_BIND_EMAIL, "1.0");
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        apiParams.putPostData(EMAIL, email);
        apiParams.putPostData("sId", sId);
        apiParams.putPostData("code", code);
        // The session requirement follows the login state at call time: a logged-in user's call
        // carries the session, and a call made before login goes without one.
        if (TuyaHomeSdk.getUserInstance().isLogin()) {
            apiParams.setSessionRequire(true);
        } else {
            apiParams.setSessionRequire(false);
        }
        asyncRequest(apiParams, Boolean.class, responseResultListener);
    }

    public void sendBindemailValidateCode(String email, String countryCode, ResultListener<Boolean> responseResultListener) {
        // Sent without a session and with caching turned off. The country code travels only in the
        // body.
        ApiParams apiParams = new ApiParams(API_BIND_EMAIL_SENDCOND, "1.0");
        apiParams.setSessionRequire(false);
        apiParams.setShouldCache(false);
        apiParams.putPostData(EMAIL, email);
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        asyncRequest(apiParams, Boolean.class, responseResultListener);
    }

    /**
     * Requests a multi-factor code using the same credentials as a password login, and the reply
     * is parsed into LoginCodeBean.
     */
    public void sendLoginCheckValidateCode(String countryCode, String mobile, String passwd, String token, boolean ifencrypt, String mfacode, ResultListener<LoginCodeBean> responseResultListener) {
        ApiParams apiParams = new ApiParams(API_LOGIN_MAF_SEND_CODE, "1.0", countryCode);
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        // The mobile argument is sent under the "username" key, not under "mobile".
        apiParams.putPostData(USERNAME, mobile);
        apiParams.putPostData("passwd", passwd);
        apiParams.putPostData("options", "{\"group\": 1,\"mfaCode\": \"" + mfacode + "\"}");
        apiParams.putPostData("token", token);
        apiParams.putPostData("ifencrypt", ifencrypt ? 1 : 0);
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, LoginCodeBean.class, responseResultListener);
    }

    public void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type, ResultListener<String> result) {
        ApiParams apiParams = new ApiParams(API_USER_USERNAME_CODE_GET, "3.0", countryCode);
        apiParams.setSessionRequire(false);
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        apiParams.putPostData(USERNAME, userName);
        apiParams.putPostData(CODE_TYPE, type);
        // This version also sends the region under the "server" key.
        apiParams.putPostData(SERVER, region);
        asyncRequest(apiParams, String.class, result);
    }

    /**
     * Checks a code for the username: the same fields as the send call plus the code itself. It
     * needs no session, and the result is a Boolean.
     */
    public void checkCodeWithUserName(String userName, String region, String countryCode, String code, int type, ResultListener<Boolean> result) {
        ApiParams apiParams = new ApiParams(API_USER_USERNAME_CODE_VERIFY, "1.0", countryCode);
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        apiParams.putPostData(USERNAME, userName);
        apiParams.putPostData(CODE, code);
        apiParams.putPostData(CODE_TYPE, type);
        apiParams.putPostData(SERVER, region);
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, Boolean.class, result);
    }

    /**
     * How many SMS / phone notifications the account has left (the phone/e-mail change limit reads it).
     */
    public void getNotificationSubscribeInfo(ResultListener<NotifyInfoBean> result) {
        // Only the API name and version are set. There is no country code and no session flag, so
        // ApiParams' default applies.
        ApiParams apiParams = new ApiParams(API_NOTIFICATION_SUBSCRIBE_INFO, "1.0");
        asyncRequest(apiParams, NotifyInfoBean.class, result);
    }

    /**
     * Adds nothing to Business.onDestroy beyond calling it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
