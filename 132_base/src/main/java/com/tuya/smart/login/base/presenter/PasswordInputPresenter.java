/*
 * Runs the password step of three flows: registration, password reset and guest-account binding.
 * confirm() picks the flow from the view's mode, and each flow calls the home SDK user instance or
 * ExperienceBusiness. Every asynchronous result becomes a message on mHandler, and handleMessage()
 * sends it back to the view or on to login. Reset takes the SDK's need-login listener out, keeps
 * it in needLoginListener, and puts it back on failure, or after success either at once or when
 * the confirm dialog is accepted.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;

import com.tuya.sdk.user.bean.TokenBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.RSAUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.INeedLoginWithTypeListener;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.loginapi.LoginUserService;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.bean.PersonalBean;
import com.tuya.smart.login.base.business.ExperienceBusiness;
import com.tuya.smart.login.base.global.Constants;
import com.tuya.smart.login.base.model.LoginModel;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.view.IPasswordInputView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ActivityStackUtil;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.utils.MessageUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordInputPresenter extends BasePresenter {
    private static final String TAG = "PasswordInputPresenter";
    /**
     * Message codes that the callbacks post to mHandler and that handleMessage switches on, so
     * each value must stay distinct.
     */
    public static final int MSG_REGISTER_SUCC = 16, MSG_REGISTER_FAIL = 17, MSG_LOGIN_FAIL = 18;

    public static final int MSG_RESET_PASSWORD_SUCC = 14, MSG_RESET_PASSWORD_FAIL = 15;

    public static final int MSG_EXPERIENCE_REGISTER_SUCC = 19, MSG_EXPERIENCE_REGISTER_FAIL = 20;
    public static final int MSG_GET_LOGIN_CHECK_ERROR = 21;

    /**
     * Key of the boolean placed in the bundle sent with the "user_info_complete" event after a
     * guest bind succeeds.
     */
    public static final String LOGIN_BIND = "login_guide_bind";

    private Activity mContext;
    private IPasswordInputView mView;

    /**
     * Taken from the view at construction, but experienceBind overwrites it with the logged-in
     * user's region code when one exists, and later calls then see that value.
     */
    private String mRegion;

    private String mCountryCode;

    /**
     * mPhoneNum and mEmail both hold getUserName(); the phone paths use mPhoneNum and the email
     * paths use mEmail.
     */
    private String mPhoneNum;
    private String mEmail;
    private String vertificationCode;
    /**
     * Holds the SDK's need-login listener while a reset is running; it stays null until
     * resetPassword runs.
     */
    private INeedLoginWithTypeListener needLoginListener;
    private ExperienceBusiness mExperienceBusiness;
    private LoginModel loginModel;

    public PasswordInputPresenter(Activity activity, IPasswordInputView view) {
        this.mContext = activity;
        this.mView = view;
        // Country code, user name, region and verification code are read once here, while the
        // password is read from the view again at every request.
        mCountryCode = mView.getCountryCode();
        mPhoneNum = mView.getUserName();
        mEmail = mView.getUserName();
        mRegion = mView.getRegion();
        vertificationCode = mView.getVeitificationCode();
        mExperienceBusiness = new ExperienceBusiness();
        // The model is given this presenter's handler, so it posts into handleMessage.
        loginModel = new LoginModel(mContext, mHandler);
    }

    /**
     * Level 1 accepts 6 to 20 characters (line terminators excluded) with at least one letter and
     * at least one digit: the first lookahead rejects strings with no letter, the second rejects
     * strings with no digit, so "abc123" matches and "abcdef" fails.
     */
    public static Pattern PASS_PATTERN_ONE = Pattern.compile("^(?![^a-zA-Z]+$)(?!\\D+$).{6,20}$");

    /**
     * Level 2 accepts 8 to 20 characters of any kind, newlines included, with at least one
     * lowercase letter, one uppercase letter and one digit, e.g. "Abcdefg1".
     */
    public static Pattern PASS_PATTERN_TWO = Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[\\s\\S]{8,20}$");

    /**
     * Level 3 adds a need for one character from [\W|_], meaning a non-word character, '|' or '_',
     * so "Abcdef1!" matches and "Abcdefg1" fails.
     */
    public static Pattern PASS_PATTERN_Three = Pattern.compile(
            "^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[\\W|_]).{8,20}$");

    /**
     * pwdLevel 3 and 2 pick the stricter patterns; any other value, 0 and negatives included,
     * falls back to level 1, and matches() must cover the whole string, so a null code throws from
     * matcher().
     */
    public boolean pwdPatten(String code, int pwdLevel) {
        Matcher matcher;
        if (pwdLevel == 3) {
            matcher = PASS_PATTERN_Three.matcher(code);
        } else if (pwdLevel == 2) {
            matcher = PASS_PATTERN_TWO.matcher(code);
        } else {
            matcher = PASS_PATTERN_ONE.matcher(code);
        }

        return matcher.matches() ? true : false;
    }

    public void confirm() {
        L.i(TAG, mView.getMode() + "");
        // Mode 1 registers, 3 resets the password and 5 binds a guest account; any other mode does
        // nothing and leaves the button as it was.
        switch (mView.getMode()) {
            case 1: // register
                // The loading state set here is cleared at the top of handleMessage, whichever
                // message arrives.
                mView.btnLoading(true);
                register();
                break;
            case 3: // reset password
                mView.btnLoading(true);
                resetPassword();
                break;

            case 5: // tourist bind
                mView.btnLoading(true);
                experienceBind();
        }
    }

    private void register() {
        // Both platforms call the same SDK method, but the email branch re-reads the country code
        // from the view and the phone branch uses the constructor copy; results go to
        // mIRegisterCallback.
        switch (mView.getPlatform()) {
            case 0: // email
                TuyaHomeSdk.getUserInstance().registerWithUserName(mView.getUserName(), mRegion, mView
                        .getCountryCode(), vertificationCode, mView.getPassword(), mIRegisterCallback);
                break;

            case 1: // phone

                TuyaHomeSdk.getUserInstance().registerWithUserName(mView.getUserName(), mRegion, mCountryCode,
                        vertificationCode, mView.getPassword(), mIRegisterCallback);

                break;
        }
    }

    /**
     * 游客绑定
     */
    private void experienceBind() {
        // Email and phone share one three-step chain: fetch a token, bind with the encrypted
        // password, then reload the profile.
        switch (mView.getPlatform()) {
            case 0:
            case 1:
                User user = TuyaHomeSdk.getUserInstance().getUser();
                // Where a logged-in user has a domain, that region replaces the one taken from the
                // view.
                if (user != null && user.getDomain() != null) {
                    mRegion = user.getDomain().getRegionCode();
                }
                mExperienceBusiness.userNameTokenGet(mView.getCountryCode(), mView.getUserName(), false, mRegion,
                        new Business.ResultListener<TokenBean>() {
                            @Override
                            public void onFailure(BusinessResponse bizResponse, TokenBean tokenBean, String apiName) {
                                Message msg = MessageUtil.getCallFailMessage(MSG_EXPERIENCE_REGISTER_FAIL,
                                        bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void onSuccess(BusinessResponse bizResponse, TokenBean tokenBean, String apiName) {
                                if (tokenBean != null) {
                                    // The password is first hashed with MD5 to Base64, then
                                    // RSA-encrypted with a key built from the token's public key
                                    // and exponent joined by a newline.
                                    String pwd = MD5Util.md5AsBase64(mView.getPassword());
                                    boolean ifencrypt = false;
                                    try {
                                        RSAUtil.generateRSAPublicKey("", tokenBean.getPublicKey() + "\n" +
                                                tokenBean.getExponent());
                                        pwd = RSAUtil.encrypt("RSA/ECB/PKCS1Padding", pwd);
                                        ifencrypt = true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    touristBindWithUserName(pwd, tokenBean.getToken(), ifencrypt);
                                } else if (bizResponse != null) {
                                    Message msg = MessageUtil.getCallFailMessage(MSG_EXPERIENCE_REGISTER_FAIL,
                                            bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                                    mHandler.sendMessage(msg);
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Step two sends the prepared password and token with the verification code read at
     * construction.
     */
    private void touristBindWithUserName(String pwd, String token, boolean ifencrypt) {
        mExperienceBusiness.touristRegisterByUserName(mView.getCountryCode(), mView.getUserName(), vertificationCode,
                pwd, token, ifencrypt, new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                        Message msg = MessageUtil.getCallFailMessage(MSG_EXPERIENCE_REGISTER_FAIL,
                                bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                        // True moves on to the profile reload; false with a response posts a bind
                        // failure.
                        if (aBoolean) {
                            updateUserInfo();
                        } else if (bizResponse != null) {
                            Message msg = MessageUtil.getCallFailMessage(MSG_EXPERIENCE_REGISTER_FAIL,
                                    bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                            mHandler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * Step three fetches the profile, copies it onto the SDK's cached user, saves it, and only
     * then posts success.
     */
    private void updateUserInfo() {
        mExperienceBusiness.userInfoUpdate(new Business.ResultListener<PersonalBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, PersonalBean personalBean, String apiName) {
                Message msg = MessageUtil.getCallFailMessage(MSG_EXPERIENCE_REGISTER_FAIL,
                        bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, PersonalBean personalBean, String apiName) {
                if (personalBean != null) {
                    User user = TuyaHomeSdk.getUserInstance().getUser();
                    // With no cached user, nothing is saved and no message is posted.
                    if (user != null) {
                        user.setTimezoneId(personalBean.getTimezoneId());
                        user.setMobile(personalBean.getMobile());
                        user.setHeadPic(personalBean.getHeadPic());
                        user.setNickName(personalBean.getNickname());
                        user.setEmail(personalBean.getEmail());
                        user.setRegFrom(personalBean.getRegFrom());
                        user.setTempUnit(personalBean.getTempUnit());
                        user.setDomain(personalBean.getDomain());
                        user.setUsername(personalBean.getUsername());
                        // userType 解析失败时默认为 1
                        try {
                            // userType arrives as a string: "2" sets 2, while null or text that
                            // does not parse sets 1.
                            user.setUserType(Integer.parseInt(personalBean.getUserType()));
                        } catch (Exception e) {
                            user.setUserType(1);
                        }
                        // Extras are replaced only when the profile carries them, so otherwise the
                        // cached ones stay.
                        if (personalBean.getExtras() != null) {
                            user.setExtras(personalBean.getExtras());
                        }
                        TuyaHomeSdk.getUserInstance().saveUser(user);

                        mHandler.sendEmptyMessage(MSG_EXPERIENCE_REGISTER_SUCC);
                    }
                } else if (bizResponse != null) {
                    Message msg = MessageUtil.getCallFailMessage(MSG_EXPERIENCE_REGISTER_FAIL,
                            bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Turns the SDK's register result into MSG_REGISTER_SUCC, or MSG_REGISTER_FAIL carrying the
     * code and message.
     */
    private IRegisterCallback mIRegisterCallback = new IRegisterCallback() {
        @Override
        public void onSuccess(User user) {
            mHandler.sendEmptyMessage(MSG_REGISTER_SUCC);
        }

        @Override
        public void onError(String code, String error) {
            Message msg = MessageUtil.getCallFailMessage(MSG_REGISTER_FAIL, code, error);
            mHandler.sendMessage(msg);
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        // Every message ends the loading state before it is routed.
        mView.btnLoading(false);
        switch (msg.what) {
            case MSG_REGISTER_SUCC:
                LoginHomeHelper.login(mContext);
                break;
            case MSG_REGISTER_FAIL:
                Result result = (Result) msg.obj;
                // On the phone platform, "IS_EXISTS" opens a dialog: positive logs in with the
                // phone and verification code, and negative resets the password to the one typed.
                // Email and every other error go to the view.
                if ("IS_EXISTS".equals(result.getErrorCode())) {
                    if (1 == mView.getPlatform()) {
                        DialogUtil.simpleConfirmDialog(mContext, mContext.getString(R.string.user_exists), mContext
                                        .getString(R.string.direct_login), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            loginWithPhoneCode();
                                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                            resetPassword();
                                        }
                                    }
                                }
                        );
                    } else {
                        mView.modelResult(msg.what, (Result) msg.obj);
                    }
                } else {
                    mView.modelResult(msg.what, (Result) msg.obj);
                }
                break;
            case MSG_RESET_PASSWORD_SUCC:
                // When CHANGE_PASSWORD_FROM is 1, it is cleared to 0, the new password is used to
                // log in at once, and the saved listener is put back.
                if (1 == Constants.CHANGE_PASSWORD_FROM) {
                    Constants.CHANGE_PASSWORD_FROM = 0;
                    loginWithPassword();
                    if (needLoginListener != null)
                        TuyaHomeSdk.setOnNeedLoginWithTypeListener(needLoginListener);
                } else {
                    // Otherwise a non-cancelable dialog reports success; confirming puts the
                    // listener back and asks the login event service, if present, to log in again,
                    // while cancel only closes it.
                    FamilyDialogUtils.showConfirmAndCancelDialogWithCancleAble(mContext, "", mContext.getString(R
                                    .string
                                    .modify_password_success), mContext.getString(R.string.ty_confirm), "",
                            false, false,
                            new BooleanConfirmAndCancelListener() {
                                @Override
                                public boolean onConfirm(Object o) {
                                    if (needLoginListener != null) {
                                        TuyaHomeSdk.setOnNeedLoginWithTypeListener(needLoginListener);
                                    }
                                    AbsLoginEventService loginEventService = (AbsLoginEventService) MicroContext
                                            .findServiceByInterface(AbsLoginEventService.class.getName());
                                    if (loginEventService != null) {
                                        loginEventService.reLogin(mContext, false);
                                    }

                                    return true;
                                }

                                @Override
                                public boolean onCancel(Object o) {
                                    return true;
                                }
                            });
                }
                break;
            case MSG_LOGIN_FAIL:
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
            case MSG_RESET_PASSWORD_FAIL:
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
            case MSG_EXPERIENCE_REGISTER_SUCC:
                // Other activities are finished before going home, then the event is broadcast
                // with LOGIN_BIND set to true.
                ActivityStackUtil.finishOtherActivity(mContext.getLocalClassName());
                LoginHomeHelper.login(mContext);
                Bundle bundle = new Bundle();
                bundle.putBoolean(LOGIN_BIND, true);
                UrlRouter.sendEvent("user_info_complete", bundle);
                break;
            case MSG_EXPERIENCE_REGISTER_FAIL:
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
            case MSG_GET_LOGIN_CHECK_ERROR:
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
        }
        return super.handleMessage(msg);
    }

    private void loginWithPhoneCode() {
        // Reuses the registration verification code to log in with the phone number read at
        // construction.
        TuyaHomeSdk.getUserInstance().loginWithPhone(mCountryCode, mPhoneNum, vertificationCode, mILoginCallback);
    }

    private void resetPassword() {
        // The need-login listener is saved and cleared before the request; mIResetPasswordCallback
        // or handleMessage puts it back.
        needLoginListener = TuyaHomeSdk.getNeedLoginWithTypeListener();
        TuyaHomeSdk.setOnNeedLoginWithTypeListener(null);
        switch (mView.getPlatform()) {
            // Platform 0 resets by email and 1 by phone; both use the verification code from
            // construction and the password typed now.
            case 0: // email
                TuyaHomeSdk.getUserInstance().resetEmailPassword(mCountryCode, mEmail, vertificationCode, mView
                        .getPassword(), mIResetPasswordCallback);
                break;
            case 1: // phone
                TuyaHomeSdk.getUserInstance().resetPhonePassword(mCountryCode, mPhoneNum, vertificationCode, mView
                        .getPassword(), mIResetPasswordCallback);
                break;
        }
    }

    /**
     * Success goes straight to home without posting a message, so handleMessage only runs for
     * login errors.
     */
    private ILoginCallback mILoginCallback = new ILoginCallback() {
        @Override
        public void onSuccess(User user) {
            LoginHomeHelper.login(mContext);
        }

        @Override
        public void onError(String code, String error) {
            Message msg = MessageUtil.getCallFailMessage(MSG_LOGIN_FAIL, code, error);
            mHandler.sendMessage(msg);
        }
    };

    private IResetPasswordCallback mIResetPasswordCallback = new IResetPasswordCallback() {
        @Override
        public void onSuccess() {
            mHandler.sendEmptyMessage(MSG_RESET_PASSWORD_SUCC);
        }

        @Override
        public void onError(String code, String error) {
            Message msg = MessageUtil.getCallFailMessage(MSG_RESET_PASSWORD_FAIL, code, error);
            mHandler.sendMessage(msg);

            if (needLoginListener != null) {
                TuyaHomeSdk.setOnNeedLoginWithTypeListener(needLoginListener);
            }
        }
    };

    private void loginWithPassword() {
        // Platform 1 logs in by phone; any other value logs in by email.
        if (mView.getPlatform() == 1) {
            TuyaHomeSdk.getUserInstance().loginWithPhonePassword(mCountryCode, mPhoneNum, mView.getPassword(),
                    mILoginCallback);
        } else {
            TuyaHomeSdk.getUserInstance().loginWithEmail(mCountryCode, mEmail, mView.getPassword(),
                    mILoginCallback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also stops the requests that ExperienceBusiness owns.
        if (mExperienceBusiness != null) {
            mExperienceBusiness.onDestroy();
        }

    }

    public void sendLoginCheckCode(String countryCode, String account, String password, String mfaCode) {
        // Only errors come back, posted as MSG_GET_LOGIN_CHECK_ERROR; success does nothing here.
        loginModel.getLoginCheckValidateCode(countryCode, account, password, "", true, mIValidateCallback);
    }

    private IValidateCallback mIValidateCallback = new IValidateCallback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            Message msg = MessageUtil.getCallFailMessage(MSG_GET_LOGIN_CHECK_ERROR, errorCode, errorMessage);
            mHandler.sendMessage(msg);
        }

    };

    private boolean isTemporaryUser() {
        // Returns false when no LoginUserService is registered.
        LoginUserService loginUserService = (LoginUserService) MicroContext.getServiceManager()
                .findServiceByInterface(LoginUserService.class.getName());
        if (loginUserService != null) {
            return loginUserService.isTemporaryUser();
        } else {
            return false;
        }
    }
}
