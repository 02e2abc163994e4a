/*
 * Drives account login against the cloud for a screen. It checks that account and password are
 * non-empty, fetches a login token and RSA key, hashes and encrypts the password, then runs email
 * login, phone login or the login-check code request through LoginBusiness. Results reach the
 * caller either through the passed callback or, for field checks and agreement lookups, as
 * messages on the shared handler. Phone login may instead save the user as JSON in storage and
 * open the bind screen when the server asks for an email to be linked. The verify-code request can
 * open the code screen, and both screens start with request code 1001.
 */
package com.tuya.smart.login.base.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.user.bean.TokenBean;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.RSAUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.activity.BindPhoneVerificationCodeActivity;
import com.tuya.smart.login.base.activity.SmsLoginPhoneBindActivity;
import com.tuya.smart.login.base.bean.LoginCodeBean;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.MessageUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginModel extends BaseModel {
    /**
     * Performs every token, login and validate-code request in this model; onDestroy passes
     * teardown on to it.
     */
    private LoginBusiness loginBusiness = new LoginBusiness();

    /**
     * Message what codes posted to the handler through resultSuccess and resultError: privacy
     * lookups use 101/102, service lookups use 103/104.
     */
    public static final int RESULT_GET_PRIVACY_OK = 101;
    public static final int RESULT_GET_PRIVACY_FAIL = 102;
    public static final int RESULT_GET_SERVICE_OK = 103;
    public static final int RESULT_GET_SERVICE_FAIL = 104;
    /**
     * Storage key under which phone login saves the user as JSON before opening the email bind
     * screen; CHECKITEMS and EMAIL_BIND name the extras entry and the flag inside it that select
     * that path.
     */
    public static final String KEY_USER = "json_user";
    public static final String CHECKITEMS = "checkItems";
    public static final String EMAIL_BIND = "need_email_bind";

    public LoginModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {
        // Lets LoginBusiness release its own pending work when the owner goes away.
        loginBusiness.onDestroy();
    }


    /**
     * Posts RESULT_GET_PRIVACY_OK with the CommonConfigBean on success, or RESULT_GET_PRIVACY_FAIL
     * with the error code and message.
     */
    public void getPrivacyAgreement(String countryCode) {
        getServiceBusiness(countryCode, RESULT_GET_PRIVACY_OK, RESULT_GET_PRIVACY_FAIL);
    }

    /**
     * Shared by both agreement lookups, which differ only in the result codes. The lookup goes
     * through the SDK's user instance, and the null check on loginBusiness only decides whether it
     * is sent at all.
     */
    private void getServiceBusiness(String countryCode, final int reslutOk, final int resultFail) {
        if (loginBusiness != null) {
            TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
                @Override
                public void onSuccess(CommonConfigBean configBean) {
                    resultSuccess(reslutOk, configBean);
                }

                @Override
                public void onError(String code, String error) {
                    resultError(resultFail, code, error);
                }
            });
        }
    }

    public void getServiceAgreement(String countryCode) {
        getServiceBusiness(countryCode, RESULT_GET_SERVICE_OK, RESULT_GET_SERVICE_FAIL);
    }

    /**
     * Only emptiness is checked: null or "" fails, and any other text passes, including blanks.
     */
    private Result checkUsername(String username) {
        if (TextUtils.isEmpty(username)) {
            return new Result("WHAT_USERNAME_ERROR", "username error");
        }
        return new Result();
    }

    private Result checkPassword(String passwd) {
        if (TextUtils.isEmpty(passwd)) {
            return new Result("WHAT_PASSWORD_ERROR", "password error");
        }
        return new Result();
    }

    /**
     * Returns true when both fields are non-empty. On the first failure it posts a fail message
     * with what 16 and that check's code and text, then returns false, so an empty username hides
     * an empty password. Callers then make no request and never touch their callback.
     */
    public boolean loginWithPasswordCheck(String username, String passwd) {

        Result checkUserName = checkUsername(username);
        if (!checkUserName.isSuccess()) {
            Message msg = MessageUtil.getCallFailMessage(16, checkUserName.getErrorCode(), checkUserName.getError());

            mHandler.sendMessage(msg);
            return false;
        }

        Result checkCode = checkPassword(passwd);
        if (!checkCode.isSuccess()) {
            Message msg = MessageUtil.getCallFailMessage(16, checkCode.getErrorCode(), checkCode.getError());
            mHandler.sendMessage(msg);
            return false;
        }
        return true;
    }

    /**
     * 邮箱账号登陆
     */

    public void loginWithEmail(final String countryCode, final String email, final String passwd, final String mfacode, final ILoginCallback callback) {

        // Two requests run in order, because the token call supplies the token and the RSA key
        // material that the login call needs.
        if (loginWithPasswordCheck(email, passwd)) {
            loginBusiness.userNameTokenGet(countryCode, email, false, "", new Business.ResultListener<TokenBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, TokenBean bizResult, String apiName) {
                    if (callback != null) {
                        callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, TokenBean bizResult, String apiName) {

                    // The password is first MD5-hashed to Base64. If building the key or
                    // encrypting throws, the exception is printed and the hash is sent as is, with
                    // ifencrypt left false to mark that.
                    String pwd = MD5Util.md5AsBase64(passwd);
                    boolean ifencrypt = false;
                    try {
                        String serverEnPwd = "";
                        // The key input is the public key and exponent from the token response,
                        // joined by a newline.
                        RSAUtil.generateRSAPublicKey(serverEnPwd, bizResult.getPublicKey() + "\n" + bizResult.getExponent());
                        pwd = RSAUtil.encrypt("RSA/ECB/PKCS1Padding", pwd);
                        ifencrypt = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The token from the first response is sent with the login request, together
                    // with the mfacode as given.
                    loginBusiness.loginWithEmailPassword(countryCode, email, pwd, bizResult.getToken(), ifencrypt, mfacode, new Business.ResultListener<User>() {
                        @Override
                        public void onFailure(BusinessResponse bizResponse, User bizResult, String apiName) {
                            if (callback != null) {
                                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                            }
                        }

                        @Override
                        public void onSuccess(final BusinessResponse bizResponse, User user, String apiName) {
                            // Registers the user with the SDK first, then reports it to the
                            // caller.
                            TuyaHomeSdk.getUserInstance().loginSuccess(user);
                            if (callback != null) {
                                callback.onSuccess(user);
                            }
                        }
                    });
                }
            });

        }

    }

    /**
     * Uses the same token, hash and encrypt steps as loginWithEmail, but a successful login is
     * then split on the user's extras.
     */
    public void loginWithPhone(final String countryCode, final String mobile, final String passwd, final String mfacode, final ILoginCallback callback) {

        if (loginWithPasswordCheck(mobile, passwd)) {

            loginBusiness.userNameTokenGet(countryCode, mobile, false, "", new Business.ResultListener<TokenBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, TokenBean bizResult, String apiName) {
                    if (callback != null) {
                        callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, TokenBean bizResult, String apiName) {
                    String pwd = MD5Util.md5AsBase64(passwd);
                    boolean ifencrypt = false;
                    try {
                        String serverEnPwd = "";
                        RSAUtil.generateRSAPublicKey(serverEnPwd, bizResult.getPublicKey() + "\n" + bizResult.getExponent());
                        pwd = RSAUtil.encrypt("RSA/ECB/PKCS1Padding", pwd);
                        ifencrypt = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loginBusiness.loginMobileWithPassword(countryCode, mobile, pwd, bizResult.getToken(), ifencrypt, mfacode, new Business.ResultListener<User>() {
                        @Override
                        public void onFailure(BusinessResponse bizResponse, User bizResult, String apiName) {
                            if (callback != null) {
                                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                            }
                        }

                        @Override
                        public void onSuccess(final BusinessResponse bizResponse, final User user, String apiName) {

                            Map<String, Object> extrasMap = new HashMap<>();
                            // A null user ends the flow without calling the callback; the empty
                            // map made above is replaced right after.
                            if (user == null) {
                                return;
                            }
                            extrasMap = user.getExtras();
                            // No extras, no checkItems entry, or a checkItems object whose
                            // need_email_bind is absent or false all finish login normally. Only
                            // need_email_bind true diverts: the user is saved as JSON under
                            // KEY_USER and the bind screen opens with islogin true, with no
                            // loginSuccess and no callback. If checkItems does not parse, the
                            // exception is printed and neither path runs.
                            if (extrasMap == null) {
                                TuyaHomeSdk.getUserInstance().loginSuccess(user);
                                if (callback != null) {
                                    callback.onSuccess(user);
                                }
                            } else if (extrasMap.containsKey(CHECKITEMS)) {
                                try {
                                    // checkItems is turned into text with toString and parsed as a
                                    // JSON object; for example {"need_email_bind":true} leads to
                                    // the bind screen.
                                    JSONObject jsonObject = JSON.parseObject(extrasMap.get(CHECKITEMS).toString());
                                    if (jsonObject.getBoolean(EMAIL_BIND) != null) {
                                        if (jsonObject.getBoolean(EMAIL_BIND)) {
                                            String jsonUser = JSON.toJSONString(user);
                                            // Saved before the screen opens, since this branch
                                            // never calls loginSuccess.
                                            StorageHelper.setStringValue(KEY_USER, jsonUser);
                                            gotoBindActivity(mobile, countryCode, mContext.getString(R.string.login_email), true);
                                        } else {
                                            TuyaHomeSdk.getUserInstance().loginSuccess(user);
                                            if (callback != null) {
                                                callback.onSuccess(user);
                                            }
                                        }
                                    } else {
                                        TuyaHomeSdk.getUserInstance().loginSuccess(user);
                                        if (callback != null) {
                                            callback.onSuccess(user);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                TuyaHomeSdk.getUserInstance().loginSuccess(user);
                                if (callback != null) {
                                    callback.onSuccess(user);
                                }
                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * Opens the phone/email bind screen with request code 1001. mContext must be an Activity or
     * the cast throws ClassCastException. type is passed as phoneOrEmailType, e.g. the login_email
     * string from phone login.
     */
    public void gotoBindActivity(String mobile, String countryCode, String type, boolean isLogin) {
        Intent intent = new Intent(mContext, SmsLoginPhoneBindActivity.class);
        intent.putExtra("user_name", mobile);
        intent.putExtra("countrycode", countryCode);
        intent.putExtra("islogin", isLogin);
        intent.putExtra("phoneOrEmailType", type);
        ActivityUtils.startActivityForResult((Activity) mContext, intent, 1001, 0, false);
    }

    /**
     * Opens the verification code screen, also with request code 1001, carrying the account, the
     * country code, the password as passed in and both flags; the same Activity cast applies.
     */
    public void gotoLoginVertifyCodeActivity(String account, String countryCode, String passwd, boolean isLogin, boolean isLoginCheck) {
        Intent intent = new Intent(mContext, BindPhoneVerificationCodeActivity.class);
        intent.putExtra("user_name", account);
        intent.putExtra("countrycode", countryCode);
        intent.putExtra("islogin", isLogin);
        intent.putExtra("islogincheck", isLoginCheck);
        intent.putExtra("password", passwd);
        ActivityUtils.startActivityForResult((Activity) mContext, intent, 1001, 0, false);

    }

    /**
     * Asks the server to send a login-check code, using the same token, hash and encrypt steps as
     * the login methods.
     */
    public void getLoginCheckValidateCode(final String countryCode, final String username, final String passwd, final String mfacode, final boolean isFirst, final IValidateCallback callback) {
        if (loginWithPasswordCheck(username, passwd)) {
            loginBusiness.userNameTokenGet(countryCode, username, false, "", new Business.ResultListener<TokenBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, TokenBean bizResult, String apiName) {
                    if (callback != null) {
                        callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, TokenBean bizResult, String apiName) {

                    String pwd = MD5Util.md5AsBase64(passwd);
                    boolean ifencrypt = false;
                    try {
                        String serverEnPwd = "";
                        RSAUtil.generateRSAPublicKey(serverEnPwd, bizResult.getPublicKey() + "\n" + bizResult.getExponent());
                        pwd = RSAUtil.encrypt("RSA/ECB/PKCS1Padding", pwd);
                        ifencrypt = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    loginBusiness.sendLoginCheckValidateCode(countryCode, username, pwd, bizResult.getToken(), ifencrypt, mfacode, new Business.ResultListener<LoginCodeBean>() {
                        @Override
                        public void onFailure(BusinessResponse bizResponse, LoginCodeBean bizResult, String apiName) {
                            if (callback != null) {
                                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                            }
                        }

                        @Override
                        public void onSuccess(BusinessResponse bizResponse, LoginCodeBean mLoginCodeBean, String apiName) {
                            // With isFirst set, the callback is not called. The code screen opens
                            // for the email if the response has one, otherwise for the mobile, and
                            // if both are empty nothing happens. With isFirst false, success is
                            // only reported.
                            if (isFirst) {
                                if (!TextUtils.isEmpty(mLoginCodeBean.getEmail())) {
                                    // Passes islogin false and islogincheck true, with the plain
                                    // password rather than the encrypted one, and with the country
                                    // code from the response rather than the argument.
                                    gotoLoginVertifyCodeActivity(mLoginCodeBean.getEmail(), mLoginCodeBean.getCountryCode(), passwd, false, true);
                                } else if (!TextUtils.isEmpty(mLoginCodeBean.getMobile())) {
                                    gotoLoginVertifyCodeActivity(mLoginCodeBean.getMobile(), mLoginCodeBean.getCountryCode(), passwd, false, true);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }
                        }
                    });
                }
            });
        }
    }
}
