/*
 * Drives a screen where the user enters a verification code: it requests codes by phone or email,
 * checks them, logs in with them, and binds a phone number or email to the account. Each network
 * callback reports back by posting a message with one of the MSG_ codes to mHandler, and
 * handleMessage switches on those same codes to pass the result to the view through modelResult,
 * start the resend countdown after a successful send, or finish a login. Users reported as
 * temporary by LoginUserService go through LoginBusiness with a region taken from the current
 * user's domain, while other users go through the SDK user instance with an empty region. The view
 * supplies the user name, country code, mode and typed code, and onDestroy releases the model, the
 * business object and the timer.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.loginapi.LoginUserService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.NotReceiveCodeActivity;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.login.base.global.Constants;
import com.tuya.smart.login.base.model.LoginModel;
import com.tuya.smart.login_country.utils.CountryUtils;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.view.IVertificationInputView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.MessageUtil;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

public class VerificationCodeInputPresenter extends BasePresenter {
    private final static String TAG = "VerificationCodeInputPresenter";
    /**
     * Resend lockout in milliseconds: 60 * 1000 = 60000, which Countdown splits into 1000 ms ticks
     * so the view counts down whole seconds from about 60.
     */
    private static final int GET_VALIDATE_CODE_PERIOD = 60 * 1000;

    /**
     * These codes are posted to mHandler by the callbacks below and switched on in handleMessage;
     * for most of them the same value reaches the view as the first argument of modelResult.
     */
    public static final int MSG_SEND_VALIDATE_CODE_SUCCESS = 12;
    public static final int MSG_SEND_VALIDATE_CODE_ERROR   = 13;
    public static final int MSG_LOGIN_SUCCESS              = 15;
    public static final int MSG_LOGIN_ERROR                = 16;
    public static final int MSG_VERTIFY_CODE_ERROR         = 17;
    public static final int MSG_VERTIFY_CODE_OK            = 18;
    public static final int MSG_BIND_PHONE_ERROR           = 19;
    public static final int MSG_BIND_PHONE_OK              = 20;
    public static final int MSG_BIND_EMAIL_ERROR              = 21;
    public static final int MSG_BIND_EMAIL_OK                = 22;
    public static final int MSG_SEND_LOGIN_CHECK_CODE_SUCCESS = 23;
    public static final int MSG_SEND_LOGIN_CHECK_CODE_ERROR = 24;


    /**
     * Activity used to read the country settings, start the help screen, go home after login and
     * show toasts.
     */
    private Activity                          context;

    private IVertificationInputView           mView;

    /**
     * Set by buildCountDown after each successful send and cancelled in onDestroy.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Cleared whenever a code send fails, both in handleMessage and in getValidateCodeFail.
     */
    protected boolean mSend;


    /**
     * phoneCode and countryName are filled once by getCountry during construction and written to
     * preferences by saveCountryCodeAndName after a successful login.
     */
    protected String phoneCode;
    private String countryName;

    /**
     * Read from the view once in the constructor; login later uses mCountryCode, and the
     * constructor's automatic send uses both.
     */
    private String mUserName, mCountryCode;

    private LoginBusiness mBusiness;

    private LoginModel loginModel;


    public VerificationCodeInputPresenter(Activity act, IVertificationInputView view) {
        context = act;
        mView = view;

        if (mView != null) {
            mUserName = view.getUserName();
            mCountryCode = view.getCountryCode();
        }

        // The model is created with mHandler so that its results arrive through the same message
        // codes.
        loginModel = new LoginModel(context, mHandler);

        getCountry();

        // mBusiness has to exist before the automatic send below, because the temporary-user path
        // of sendVerifyCodeWithUserName sends through it.
        mBusiness = new LoginBusiness();

        //获取验证码,设置倒计时
        if ( mView.getMode() == 3 && Constants.CHANGE_PASSWORD_FROM != 1){
            // Only in view mode 3, and only when Constants.CHANGE_PASSWORD_FROM is not 1, is a
            // code requested as soon as the screen opens; the countdown itself starts later, when
            // the success message is handled.
            sendVerifyCodeWithUserName(mCountryCode, mUserName, mView.getMode());
        }
    }

    /**
     * Uses the saved country key, or CountryUtils.getCountryDefault when that key is null or
     * empty, and then derives both the title and the dialing number from whichever key was chosen.
     */
    private void getCountry() {
        String code = CountryUtils.getCountryKey(context);
        if (!TextUtils.isEmpty(code)) {
            countryName = CountryUtils.getCountryTitle(code);
            phoneCode = CountryUtils.getCountryNum(code);
        } else {
            code = CountryUtils.getCountryDefault(context);
            countryName = CountryUtils.getCountryTitle(code);
            phoneCode = CountryUtils.getCountryNum(code);
        }
    }

    /**
     * Requests a code for binding a phone number; on success the send-success message starts the
     * countdown, and on failure the message's obj is the Result that handleMessage casts and
     * passes to the view.
     */
    public void sendBindVerifyCode(String countryCode, String mobile) {
        TuyaHomeSdk.getUserInstance().sendBindVerifyCode(countryCode, mobile, new IResultCallback() {
            @Override
            public void onError(String errCode, String error) {
                Message msg = MessageUtil.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, errCode, error);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
            }
        });
    }

    /**
     * Same flow as sendBindVerifyCode but for email through LoginBusiness (note that the email
     * comes first here); on failure the error code and text are read from businessResponse.
     */
    public void sendBindEmailVerifyCode(String email, String countryCode) {
        mBusiness.sendBindemailValidateCode(email, countryCode, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean sendCodeBean, String s) {
                Message msg = MessageUtil.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean sendCodeBean, String s) {
                mHandler.sendEmptyMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
            }
        });
    }

    /**
     * Shared by loginWithPhoneCheck and loginWithEmailCheck: on success it registers the user with
     * the SDK and goes home directly, without posting MSG_LOGIN_SUCCESS; errors are posted as
     * MSG_SEND_LOGIN_CHECK_CODE_ERROR.
     */
    private ILoginCallback mILoginCallback = new ILoginCallback() {
        @Override
        public void onSuccess(User user) {
            TuyaHomeSdk.getUserInstance().loginSuccess(user);
            LoginHomeHelper.login(context);
        }

        @Override
        public void onError(String errCode, String error) {
            Message msg = MessageUtil.getCallFailMessage(MSG_SEND_LOGIN_CHECK_CODE_ERROR, errCode, error);
            mHandler.sendMessage(msg);
        }
    };


    /**
     * Most codes only forward msg.obj to the view, but a send success starts the countdown and
     * disables the button, and a login success also goes home and saves the country. Every branch
     * falls through to super.handleMessage, whose value is returned.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case MSG_SEND_VALIDATE_CODE_SUCCESS:
                L.i(TAG, "MSG_SEND_VALIDATE_CODE_SUCCESS");
                buildCountDown();
                break;
            case MSG_SEND_VALIDATE_CODE_ERROR:
                L.i(TAG, "FAIL");
                mView.modelResult(msg.what, (Result) msg.obj);
                mSend = false;
                break;
            // The view receives null as the Result for a login success; the country is saved after
            // going home has started.
            case MSG_LOGIN_SUCCESS:
                L.i(TAG, "MSG_LOGIN_SUCCESS");
                mView.modelResult(msg.what, null);
                LoginHomeHelper.login(context);
                saveCountryCodeAndName();

                break;
            case MSG_LOGIN_ERROR:
                L.i(TAG, "MSG_LOGIN_ERROR");
                mView.modelResult(msg.what, (Result) msg.obj);
                break;

            case MSG_VERTIFY_CODE_ERROR:
                L.i(TAG, "MSG_VERTIFY_CODE_ERROR");
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
            case MSG_VERTIFY_CODE_OK:
                L.i(TAG, "MSG_VERTIFY_CODE_OK");
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
            case MSG_BIND_PHONE_ERROR:
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
            case MSG_BIND_PHONE_OK:
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
            case MSG_BIND_EMAIL_ERROR:
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
            case MSG_BIND_EMAIL_OK:
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
            case MSG_SEND_LOGIN_CHECK_CODE_ERROR:
                mView.modelResult(msg.what, (Result) msg.obj);
                break;

            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Stores under the keys "countryName" and "phoneCode" the values getCountry found at
     * construction, which can differ from the country code used for the login itself.
     */
    private void saveCountryCodeAndName() {
        PreferencesGlobalUtil.set("countryName", countryName);
        PreferencesGlobalUtil.set("phoneCode", phoneCode);
    }

    /**
     * Reads the user name and typed code from the view at call time, but uses the country code
     * captured in the constructor; a success posts MSG_LOGIN_SUCCESS, which goes home and saves
     * the country.
     */
    public void login() {
        String userName = mView.getUserName();
        String vertificationCode = mView.getValidateCode();

        TuyaHomeSdk.getUserInstance()
                .loginWithPhone(mCountryCode, userName, vertificationCode, new ILoginCallback() {
                    @Override
                    public void onError(String errCode, String error) {
                        Message msg = MessageUtil.getCallFailMessage(MSG_LOGIN_ERROR, errCode, error);
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(User user) {
                        mHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                    }

                });
    }

    /**
     * Unlike login, this path also hands the returned user to loginSuccess, right after posting
     * MSG_LOGIN_SUCCESS.
     */
    public void emailCodeLogin(String countryCode, String email, String code) {
        mBusiness.emailCodeLogin(countryCode, email, code, new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, User user, String s) {
                Message msg = MessageUtil.getCallFailMessage(MSG_LOGIN_ERROR, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, User user, String s) {
                mHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                TuyaHomeSdk.getUserInstance().loginSuccess(user);
            }
        });

    }

    /**
     * Fetches the common service config and opens the page for codes that did not arrive: type
     * "not_receive_message_url" picks the SMS URL and any other value picks the email URL. An
     * empty URL opens nothing, a config error is toasted, and type must not be null because equals
     * is called on it.
     */
    public void getCodeUrl(final String type) {
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean commonConfigBean) {
                if (type.equals("not_receive_message_url")) {
                    if (!TextUtils.isEmpty(commonConfigBean.getNot_receive_message_url())) {
                        gotoUrl(commonConfigBean.getNot_receive_message_url());
                    }
                } else {
                    if (!TextUtils.isEmpty(commonConfigBean.getNot_receive_email_url())) {
                        gotoUrl(commonConfigBean.getNot_receive_email_url());
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtil.shortToast(context, errorMsg);
            }
        });
    }

    /**
     * Starts NotReceiveCodeActivity with the URL under the extra "url".
     */
    public void gotoUrl(String url) {
        Intent intent = new Intent(context, NotReceiveCodeActivity.class);
        intent.putExtra("url", url);
        ActivityUtils.startActivity(context, intent, 0, false);
    }

    /**
     * Posts the same send-error message as the callbacks and clears mSend at once, before
     * handleMessage clears it again.
     */
    protected void getValidateCodeFail(String errCode, String error) {
        Message msg = MessageUtil.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, errCode, error);
        mHandler.sendMessage(msg);
        mSend = false;
    }

    /**
     * Receives the result of getCheckValidateCode; a success goes through the normal send-success
     * message, so the countdown starts just as it does for other sends.
     */
    private IValidateCallback mIValidateCallback = new IValidateCallback() {

        @Override
        public void onSuccess() {
            mHandler.sendEmptyMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
        }

        @Override
        public void onError(String errCode, String error) {
            Message msg = MessageUtil.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, errCode, error);
            mHandler.sendMessage(msg);
        }
    };


    /**
     * The button is disabled right after the timer starts; Countdown re-enables it when the 60 s
     * run out.
     */
    private void buildCountDown() {
        mCountDownTimer = new Countdown(GET_VALIDATE_CODE_PERIOD, 1000);
        mCountDownTimer.start();
        mView.disableGetValidateCode();
    }


    /**
     * Phone and email checks share one path; whether the number or the address is checked depends
     * only on the arguments.
     */
    public void mobileCodeVerify(String countryCode, String mobile, String region, String code, int codeType) {
        checkCodeWithUserName(countryCode, mobile, region, code, codeType);
    }

    private void checkCodeWithUserName(String countryCode, String mobile, String region, String code, int codeType) {
        // For temporary users the caller's region is replaced by the current user's domain region
        // when a user and a domain both exist, so the argument only counts when neither is known.
        if (isTemporaryUser()) {
            User info = TuyaHomeSdk.getUserInstance().getUser();
            if (info != null && info.getDomain() != null) {
                region = info.getDomain().getRegionCode();
            }
            mBusiness.checkCodeWithUserName(mobile, region, countryCode, code, codeType, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    // A null response posts nothing, so the view gets no result for this attempt.
                    if (businessResponse != null) {
                        Message msg = MessageUtil.getCallFailMessage(MSG_VERTIFY_CODE_ERROR, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    // A successful call can still reject the code: a false payload becomes
                    // MSG_VERTIFY_CODE_ERROR with the response's error code and message.
                    if (!aBoolean) {
                        Message msg = MessageUtil.getCallFailMessage(MSG_VERTIFY_CODE_ERROR, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = MessageUtil.getMessage(MSG_VERTIFY_CODE_OK);
                        mHandler.sendMessage(msg);
                    }
                }
            });
        } else {
            // Users who are not temporary always send an empty region and ignore the region
            // argument.
            TuyaHomeSdk.getUserInstance()
                    .checkCodeWithUserName(mobile, "", countryCode, code, codeType, new IResultCallback() {
                        @Override
                        public void onError(String errCode, String error) {
                            Message msg = MessageUtil.getCallFailMessage(MSG_VERTIFY_CODE_ERROR, errCode, error);
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onSuccess() {
                            Message msg = MessageUtil.getMessage(MSG_VERTIFY_CODE_OK);
                            mHandler.sendMessage(msg);
                        }
                    });
        }
    }

    public void emailCodeVerify(String countryCode, String email, String region, String code, int codeType) {
        checkCodeWithUserName(countryCode, email, region, code, codeType);
    }


    /**
     * A response whose getResult() equals the string "false" counts as a rejected code and
     * anything else as accepted; on failure the error-code slot carries the payload string, not
     * the response's error code.
     */
    Business.ResultListener<String> resultListener = new Business.ResultListener<String>() {
        @Override
        public void onFailure(BusinessResponse businessResponse, String strings, String s) {
            Message msg = MessageUtil.getCallFailMessage(MSG_VERTIFY_CODE_ERROR, strings, businessResponse.getErrorMsg());
            mHandler.sendMessage(msg);
        }

        @Override
        public void onSuccess(BusinessResponse businessResponse, String strings, String s) {
            L.d(TAG, "onSuccess" + businessResponse.getResult());
            if (businessResponse.getResult().equals("false")) {
                Message msg = MessageUtil.getCallFailMessage(MSG_VERTIFY_CODE_ERROR, strings, businessResponse.getErrorMsg());
                mHandler.sendMessage(msg);
            } else {
                Message msg = MessageUtil.getMessage(MSG_VERTIFY_CODE_OK);
                mHandler.sendMessage(msg);
            }

        }
    };

    /**
     * Same split by user type as checkCodeWithUserName: regionCode stays empty unless the current
     * user has a domain. Both paths report success with MSG_SEND_VALIDATE_CODE_SUCCESS, which
     * builds the countdown.
     */
    private void sendVerifyCodeWithUserName(final String countryCode, String username, final int codeType) {
        if (isTemporaryUser()) {
            String regionCode = "";
            User info = TuyaHomeSdk.getUserInstance().getUser();
            if (info != null && info.getDomain() != null) {
                regionCode = info.getDomain().getRegionCode();
            }
            mBusiness.sendVerifyCodeWithUserName(username, regionCode, countryCode, codeType, new Business.ResultListener<String>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, String strings, String s) {
                    // A null response posts nothing, so neither the countdown nor an error reaches
                    // the view.
                    if (businessResponse != null) {
                        L.i(TAG, "codeGetListene " + businessResponse.getErrorCode() + "   " + businessResponse.getErrorMsg());
                        Message msg = MessageUtil.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, String strings, String s) {
                    Message msg = MessageUtil.getMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
                    mHandler.sendMessage(msg);
                }
            });
        } else {
            TuyaHomeSdk.getUserInstance()
                    .sendVerifyCodeWithUserName(username, "", countryCode, codeType, new IResultCallback() {
                        @Override
                        public void onError(String errCode, String error) {
                            L.i(TAG, "codeGetListene " + errCode + "   " + error);
                            Message msg = MessageUtil.getCallFailMessage(MSG_SEND_VALIDATE_CODE_ERROR, errCode, error);
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onSuccess() {
                            Message msg = MessageUtil.getMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
                            mHandler.sendMessage(msg);
                        }
                    });
        }
    }

    /**
     * mobileCodeGet and emailCodeGet delegate in the same way; the channel depends on the username
     * and codeType passed, not on which method is called.
     */
    public void mobileCodeGet(String countryCode, String username, int codeType) {
        sendVerifyCodeWithUserName(countryCode, username, codeType);
    }

    public void emailCodeGet(String countryCode, String username, int codeType) {
        sendVerifyCodeWithUserName(countryCode, username, codeType);
    }

    /**
     * Routes failures through getValidateCodeFail, so mSend is cleared, and successes through the
     * normal send-success message.
     */
    Business.ResultListener<String> codeGetListener = new Business.ResultListener<String>() {
        @Override
        public void onFailure(BusinessResponse businessResponse, String strings, String s) {
            L.e(TAG, "codeGetListener onFailure");
            getValidateCodeFail(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
        }

        @Override
        public void onSuccess(BusinessResponse businessResponse, String strings, String s) {
            L.d(TAG, "codeGetListener onSuccess" + businessResponse.getResult());
            mHandler.sendEmptyMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
        }
    };



    /**
     * countryCode is final so that the callback can use it. On success the OK message is posted
     * first, and then the stored user, if one exists, has its phone code set to countryCode and is
     * saved again.
     */
    public void bindMobile(final String countryCode, String mobile, String validateCode) {
        TuyaHomeSdk.getUserInstance().bindMobile(countryCode, mobile, validateCode, new IResultCallback() {
            @Override
            public void onError(String errCode, String error) {
                Message msg = MessageUtil.getCallFailMessage(MSG_BIND_PHONE_ERROR, errCode, error);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(MSG_BIND_PHONE_OK);
                User user = TuyaHomeSdk.getUserInstance().getUser();
                if (user != null) {
                    user.setPhoneCode(countryCode);
                    TuyaHomeSdk.getUserInstance().saveUser(user);
                    L.i(TAG, "bindMobile success ");
                }
            }
        });
    }

    /**
     * The sid is sent with the email and code; the result comes back as MSG_BIND_EMAIL_OK or
     * MSG_BIND_EMAIL_ERROR with the response's error fields.
     */
    public void bindEmail(String countryCode, String email, String sid, String code) {
        mBusiness.bindEmail(countryCode, email, sid, code, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                Message msg = MessageUtil.getCallFailMessage(MSG_BIND_EMAIL_ERROR, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                mHandler.sendEmptyMessage(MSG_BIND_EMAIL_OK);
            }
        });
    }

    /**
     * Drives the resend button: each tick shows the remaining seconds, and the finish re-enables
     * the button.
     */
    private class Countdown extends CountDownTimer {

        public Countdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59400 ms remaining shows as 59.
            mView.setCountdown((int) (millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // After re-enabling the button, the view is also asked to check the code again.
            mView.enableGetValidateCode();
            mView.checkValidateCode();
        }
    }

    /**
     * Cancelling the timer stops further onTick and onFinish calls into a view that is being
     * destroyed; loginModel is always set by the constructor, so it is not null-checked.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        loginModel.onDestroy();

        if (mBusiness != null) {
            mBusiness.onDestroy();
        }

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Logs in with a password and promotion value; the outcome is handled by mILoginCallback.
     */
    public void loginWithPhoneCheck(String countryCode, String mobile, String mobilePassword, String promotion) {
        loginModel.loginWithPhone(countryCode, mobile, mobilePassword, promotion, mILoginCallback);
    }

    public void loginWithEmailCheck(String countryCode, String mobile, String mobilePassword, String promotion) {
        loginModel.loginWithEmail(countryCode, mobile, mobilePassword, promotion, mILoginCallback);
    }

    /**
     * Requests a login check code for the same credentials; the outcome is handled by
     * mIValidateCallback.
     */
    public void getCheckValidateCode(String countryCode, String mobile, String mobilePassword, String promotion) {
        loginModel.getLoginCheckValidateCode(countryCode, mobile, mobilePassword, promotion, false, mIValidateCallback);
    }

    /**
     * Finds LoginUserService by its interface name and returns false when no such service is
     * registered.
     */
    private boolean isTemporaryUser() {
        LoginUserService service = MicroContext.getServiceManager().findServiceByInterface(
                LoginUserService.class.getName());
        return service != null && service.isTemporaryUser();
    }
}
