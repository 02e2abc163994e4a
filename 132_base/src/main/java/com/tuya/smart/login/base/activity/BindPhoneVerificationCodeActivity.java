/*
 * Screen where the user types a verification code to bind a phone or email to an account, or to
 * pass a login check with a password. getData reads the intent extras and decides phone or email
 * mode by whether the user name validates as an email. When every box is filled, the input
 * listener picks the matching presenter call. Results come back through modelResult, which either
 * shakes the input and clears it or shows a success message and closes. A once-a-second executor
 * counts down from 60 before the resend link works again, and onDestroy stops both the executor
 * and the pending handler posts.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.presenter.VerificationCodeInputPresenter;
import com.tuya.smart.login.base.utils.AnimUtils;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.utils.VerificationCodeView;
import com.tuya.smart.login.base.view.IVertificationInputView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BindPhoneVerificationCodeActivity extends BaseActivity implements IVertificationInputView, View.OnClickListener {

    private static String TAG = "BindPhoneVerificationCodeActivity";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_COUNTRYCODE = "countrycode";
    public static final String KEY_ISLOGIN = "islogin";
    public static final String KEY_ISLOGINCHECK = "islogincheck";
    public static final String KEY_PWD = "password";
    /**
     * Pool size for the countdown executor, which runs only the single periodic excutorRunnable.
     */
    private final int EXECUTOR_COUNT = 2;
    /**
     * Set in getData to true when userName is not an email; it drives getPlatform, the presenter
     * call chosen on input, the resend call and the help URL key.
     */
    boolean isPhoneType;
    private VerificationCodeView verificationCodeView;
    private TextView tvErrorMsg;
    private TextView tvSendInfo;
    private TextView tvNotReceive;
    private VerificationCodeInputPresenter mPresenter;
    private Context mContext;
    private String vertificationCode;
    private String userName;
    private String countryCode;
    private String passWord;
    private String sendInfoUname;
    private String sendInfoPre;
    /**
     * Boxed values that getData assigns from getBooleanExtra with default false, so unboxing them
     * elsewhere relies on getData having run in onCreate first.
     */
    private Boolean isLogin;
    private Boolean isLoginCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.login_activity_verification_code_input);

        initToolbar();
        setDisplayHomeAsUpEnabled();

        // getData must run before disableGetValidateCode, because the countdown text is built from
        // sendInfoPre and sendInfoUname.
        getData();
        initView();
        initPresenter();
        disableGetValidateCode();
        // The handler is created here and used only by the success paths, which run after
        // presenter results arrive.
        mHandler = new Handler();
    }

    @Override
    protected String getPageName() {
        return null;
    }

    private void initPresenter() {
        mPresenter = new VerificationCodeInputPresenter(this, this);
    }

    private void initView() {
        verificationCodeView = (VerificationCodeView) findViewById(R.id.verification_code);
        verificationCodeView.setPwdMode(false);// 一般验证码输入
        verificationCodeView.setInputCompleteListener(inputCompleteListener);
        tvErrorMsg = (TextView) findViewById(R.id.tv_error_msg);
        tvSendInfo = (TextView) findViewById(R.id.tv_info_resend);

        tvNotReceive = (TextView) findViewById(R.id.tv_not_receive);
        tvNotReceive.setOnClickListener(this);


    }

    @Override
    public void setErrorMsg(String errorMsg) {
        // Shows the error, shakes the code view, then a one-shot 1000 ms timer clears the typed
        // digits so the user can retry; with interval equal to total, onTick does nothing useful.
        tvErrorMsg.setText(errorMsg);
        AnimUtils.startShakeByPropertyAnim(verificationCodeView);
        CountDownTimer countDownTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                verificationCodeView.clearInputContent();
            }
        };
        countDownTimer.start();
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public void clearErrorMsg() {
        tvErrorMsg.setText("");

    }

    @Override
    public String getValidateCode() {
        return vertificationCode;
    }

    @Override
    public void setCountdown(int sec) {

    }

    @Override
    public void enableGetValidateCode() {

    }

    @Override
    public void disableGetValidateCode() {
        // The null check keeps to one countdown at a time; mExcutor goes back to null when the
        // countdown reaches zero or in onDestroy. With an initial delay of 0 the first tick runs
        // at once, so the text starts at "(59s)".
        if (null == mExcutor) {
            mExcutor = new ScheduledThreadPoolExecutor(EXECUTOR_COUNT);
            mExcutor.scheduleAtFixedRate(excutorRunnable, 0, 1, TimeUnit.SECONDS);
        }
    }

    @Override
    public void checkValidateCode() {

    }

    @Override
    public int getPlatform() {
        // Platform is 1 for phone mode and 0 for email mode.
        if (isPhoneType) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public boolean getIsPhoneType() {
        return false;
    }

    @Override
    public void modelResult(int what, Result result) {
        // The default label sits in the middle, but Java matches case labels wherever they are, so
        // the email and login-check cases below still apply. All three error codes go to
        // setErrorMsg, and unknown codes are ignored.
        switch (what) {
            case VerificationCodeInputPresenter.MSG_BIND_PHONE_ERROR:
                setErrorMsg(result.getError());
                break;
            case VerificationCodeInputPresenter.MSG_BIND_PHONE_OK:
                bindPhoneSuccess();
                break;
            default:
                break;

            case VerificationCodeInputPresenter.MSG_BIND_EMAIL_ERROR:
                setErrorMsg(result.getError());
                break;
            case VerificationCodeInputPresenter.MSG_BIND_EMAIL_OK:
                bindEmailSuccess();
                break;
            case VerificationCodeInputPresenter.MSG_SEND_LOGIN_CHECK_CODE_ERROR:
                setErrorMsg(result.getError());
                break;
        }
    }

    @Override
    public int getMode() {
        return 4;
    }

    private void bindPhoneSuccess() {
        // Shows the success view after 500 ms, then at 2000 ms hides it, sets RESULT_OK and goes
        // back. Both posts go through mHandler, so onDestroy cancels them if the screen closes
        // first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ProgressUtils.showSuccView(mContext, mContext.getResources().getString(R.string.login_bind_phone_success));
            }
        }, 500);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ProgressUtils.hideSuccAndFailView();
                setResult(RESULT_OK);
                ActivityUtils.back((Activity) mContext);
            }
        }, 2000);
    }

    private void bindEmailSuccess() {
        // In the login flow, the user is rebuilt from the stored "json_user" JSON and handed to
        // the SDK's loginSuccess before going home. An empty value or a failed parse returns
        // quietly and leaves the screen open; a caught JSONException leaves user null, which the
        // next check handles.
        if (isLogin) {
            //跳转到首页 刷新首页
            User user = null;

            String jsonUser = StorageHelper.getStringValue("json_user", "");
            if (TextUtils.isEmpty(jsonUser)) {
                return;
            }


            try {
                user = JSON.parseObject(jsonUser, User.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (user == null) {
                return;
            }
            //手动更新UI
            TuyaHomeSdk.getUserInstance().loginSuccess(user);

            LoginHomeHelper.login(mContext);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ProgressUtils.showSuccView(mContext, mContext.getResources().getString(R.string.ty_bind_email_success));
                }
            }, 500);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ProgressUtils.hideSuccAndFailView();
                    setResult(RESULT_OK);
                    ActivityUtils.back((Activity) mContext);
                }
            }, 2000);
        }
    }

    VerificationCodeView.InputCompleteListener inputCompleteListener = new VerificationCodeView.InputCompleteListener() {
        @Override
        public void inputComplete() {
            vertificationCode = verificationCodeView.getInputContent();
            clearErrorMsg();
            // Acts only when the typed length equals the number of boxes from getEtNumber, so a
            // partial code sends nothing.
            if (vertificationCode.length() == verificationCodeView.getEtNumber()) {
                // Phone mode uses loginWithPhoneCheck with the password during a login check,
                // otherwise bindMobile. Email mode uses loginWithEmailCheck during a login check,
                // otherwise bindEmail, which needs the user's sid.
                if (isPhoneType) {
                    if (isLoginCheck) {
                        mPresenter.loginWithPhoneCheck(countryCode, userName, passWord, vertificationCode);
                    } else {
                        mPresenter.bindMobile(countryCode, userName, vertificationCode);
                    }

                } else {
                    User user = null;
                    if (isLoginCheck) {
                        mPresenter.loginWithEmailCheck(countryCode, userName, passWord, vertificationCode);
                    } else {
                        // While logging in, the user comes from the stored JSON; otherwise it is
                        // the SDK's current user. If neither yields a user, no bind request is
                        // sent.
                        if (isLogin) {
                            String jsonUser = StorageHelper.getStringValue("json_user", "");
                            if (TextUtils.isEmpty(jsonUser)) {
                                return;
                            }

                            try {
                                user = JSON.parseObject(jsonUser, User.class);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            user = TuyaHomeSdk.getUserInstance().getUser();
                        }

                        if (user != null) {
                            mPresenter.bindEmail(countryCode, userName, user.getSid(), vertificationCode);
                        }
                    }

                }
            }
        }

        @Override
        public void deleteContent() {

        }
    };
    /**
     * Runs on an executor thread each second and moves to the UI thread, because it updates views
     * and index.
     */
    private Runnable excutorRunnable = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A UI post can still be pending after shutdownNow has set mExcutor to null,
                    // either on the final tick or in onDestroy; this check drops it.
                    if (null == mExcutor) {
                        return;
                    }
                    // Example: the first tick turns 60 into 59 and shows the plain resend text
                    // with "(59s)". The tick that finds 0 stops the executor, shows the
                    // highlighted resend text without seconds and resets index to 60.
                    if (index > 0) {
                        index--;
                        if (null != tvSendInfo) {
                            String infoStringPre = sendInfoPre + " " + sendInfoUname + "  ";
                            String infoStringHtml = mContext.getString(R.string.login_getcode_resend) + "(" + index + "s)";
                            setInfoText(tvSendInfo, infoStringPre, infoStringHtml, false);
                        }
                    } else {
                        mExcutor.shutdownNow();
                        mExcutor = null;
                        if (null != tvSendInfo) {
                            String infoStringPre = sendInfoPre + " " + sendInfoUname + "  ";
                            String infoStringHtml = mContext.getString(R.string.login_getcode_resend);
                            setInfoText(tvSendInfo, infoStringPre, infoStringHtml, true);
                        }
                        index = 60;
                    }
                }
            });
        }
    };

    /**
     * Shared by the countdown and clickListener: 1 to 59 means a countdown is running, and 60
     * means idle, so resend clicks are accepted.
     */
    private int index = 60;
    private ScheduledThreadPoolExecutor mExcutor;

    /**
     * Only the link part is clickable: the span starts at contentPre.length(). For example, a
     * 15-character prefix gives a span from 15 to the end. A transparent highlight hides the press
     * background, and LinkMovementMethod is needed for the span to receive clicks.
     */
    public void setInfoText(TextView textView, String contentPre, String htmlString, boolean highLight) {
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));

        SpannableString spanableInfo = new SpannableString(contentPre + htmlString);
        int start = contentPre.length();
        int end = (contentPre + htmlString).length();
        spanableInfo.setSpan(new Clickable(clickListener, highLight), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanableInfo);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops the pending success posts so they cannot call setResult or back after the
            // screen is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mExcutor != null) {
            // The countdown ends with the screen (as on the other code screen).
            mExcutor.shutdownNow();
            mExcutor = null;
        }
        mPresenter.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_not_receive) {
            // The key passed to getCodeUrl depends on whether the code was sent by message or by
            // email.
            String urlType = "";
            if (isPhoneType) {
                urlType = "not_receive_message_url";
            } else {
                urlType = "not_receive_email_url";
            }

            mPresenter.getCodeUrl(urlType);
        }
    }

    /**
     * Forwards span clicks to clickListener. updateDrawState does not call super, so the default
     * link color and underline are skipped, and the text is recolored only when highlighted.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;
        private boolean hightLight = false;

        public Clickable(View.OnClickListener l, boolean hightLight) {
            mListener = l;
            this.hightLight = hightLight;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (hightLight) {
                ds.setColor(getResources().getColor(R.color.video_comment_like_number));
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Resend is refused while a countdown is running (index strictly between 0 and 60).
            if(index<60 && index>0){
                L.i(TAG, "click return");
                return;
            }
            clearErrorMsg();
            // A login check resends the check code with the password; otherwise the phone or email
            // bind code is resent. The email call takes userName before countryCode.
            if(isLoginCheck){
                mPresenter.getCheckValidateCode(countryCode, userName,passWord,
                        "");
            }else if(isPhoneType){
                mPresenter.sendBindVerifyCode(countryCode, userName);
            }else {
                mPresenter.sendBindEmailVerifyCode(userName, countryCode);
            }

        }
    };
    private Handler mHandler;

    public void getData() {
        Intent intent = getIntent();
        userName = intent.getStringExtra(KEY_USER_NAME);
        countryCode = intent.getStringExtra(KEY_COUNTRYCODE);
        isLogin = intent.getBooleanExtra(KEY_ISLOGIN, false);
        isLoginCheck = intent.getBooleanExtra(KEY_ISLOGINCHECK, false);
        // The password is kept only when the extra is non-empty; otherwise passWord stays null.
        if (!TextUtils.isEmpty(intent.getStringExtra(KEY_PWD))) {
            passWord = intent.getStringExtra(KEY_PWD);
        }

        // Picks email or phone wording. A phone shows as countryCode-userName, so country code "1"
        // and user name "5550100" display as "1-5550100".
        if (ValidatorUtil.isEmail(userName)) {
            isPhoneType = false;
            sendInfoPre = getString(R.string.code_has_send_to_email);
            sendInfoUname = userName;
        } else {
            isPhoneType = true;
            sendInfoPre = getString(R.string.code_has_send_to_phone);
            sendInfoUname =  countryCode+"-"+userName;
        }
    }
}
