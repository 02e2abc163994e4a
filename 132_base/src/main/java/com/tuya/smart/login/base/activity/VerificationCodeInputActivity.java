/*
 * Screen where the user types a verification code sent to a phone or email. getData reads a
 * serializable map "obj" from the intent, or builds one from the current SDK user with mode 3 when
 * the intent has none. A 60-second countdown runs on a scheduled executor, updates the resend line
 * each second and blocks resend clicks while it runs. Once every box is filled, mode 2 logs in and
 * other modes verify the code. A successful verify forwards obj plus the code to
 * PasswordInputActivity, and the presenter reports each outcome through modelResult.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.global.Constants;
import com.tuya.smart.login.base.presenter.VerificationCodeInputPresenter;
import com.tuya.smart.login.base.utils.AnimUtils;
import com.tuya.smart.login.base.utils.CheckUtils;
import com.tuya.smart.login.base.utils.VerificationCodeView;
import com.tuya.smart.login.base.view.IVertificationInputView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesUtil;
import com.syteno.stencil.utils.UmengHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class VerificationCodeInputActivity extends BaseActivity implements IVertificationInputView, View.OnClickListener {

    private static String TAG = "VerificationCodeInputActivity";

    /**
     * Core pool size of the countdown executor.
     */
    private final int EXECUTOR_COUNT = 2;
    private VerificationCodeView verificationCodeView;
    private VerificationCodeInputPresenter mPresenter;
    private Context mContext;

    private TextView tvTitle;
    private TextView tvErrorMsg;
    private TextView tvSendInfo;
    private TextView tvNotReceive;

    private String countryCode;
    boolean isPhoneType;
    private String username;
    private String title;
    /**
     * Stays -1 until getData reads or assigns a mode.
     */
    private int mode = -1;
    String vertificationCode;
    private String sendInfoPre;
    private String sendInfoUname;

    /**
     * Shared state handed between login screens; getData replaces it and later steps add keys
     * before forwarding it.
     */
    Map obj = new HashMap();
    private String mRegion;

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        setContentView(R.layout.login_activity_verification_code_input);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        getData();
        initView();
        initPresenter();
        // Starts the countdown at once, since the screen opens after a code was sent.
        disableGetValidateCode();
    }

    private void initPresenter() {
        mPresenter = new VerificationCodeInputPresenter(this, this);
    }

    private void initView() {
        verificationCodeView = (VerificationCodeView) findViewById(R.id.verification_code);
        verificationCodeView.setPwdMode(false);
        verificationCodeView.setInputCompleteListener(inputCompleteListener);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvErrorMsg = (TextView) findViewById(R.id.tv_error_msg);
        tvSendInfo = (TextView) findViewById(R.id.tv_info_resend);
        tvNotReceive = (TextView) findViewById(R.id.tv_not_receive);
        tvNotReceive.setOnClickListener(this);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // ignore resend clicks while the countdown is running
            if (index < 60 && index > 0) {
                L.i(TAG, "click return");
                return;
            }
            clearErrorMsg();

            if (isPhoneType) {
                mPresenter.mobileCodeGet(countryCode, username, mode);
            } else {
                mPresenter.emailCodeGet(countryCode, username, mode);
            }

        }
    };

    VerificationCodeView.InputCompleteListener inputCompleteListener = new VerificationCodeView.InputCompleteListener() {

        @Override
        public void inputComplete() {
            vertificationCode = verificationCodeView.getInputContent();
            clearErrorMsg();
            // Fires only when the typed length equals the number of boxes, so partial input does
            // nothing.
            if (vertificationCode.length() == verificationCodeView.getEtNumber()) {
                L.e(TAG, "goto check veritification code mode:" + mode);
                if (mode == 2) {
                    if (CheckUtils.isPhone(username)) {
                        mPresenter.login();
                    } else {
                        mPresenter.emailCodeLogin(countryCode, username, vertificationCode);
                    }
                    // The loading view is hidden again by MSG_LOGIN_SUCCESS or MSG_LOGIN_ERROR in
                    // modelResult.
                    ProgressUtils.showLoadingViewFullPage(mContext);
                } else {
                    if (isPhoneType) {
                        mPresenter.mobileCodeVerify(countryCode, username, mRegion, vertificationCode, mode);
                    } else {
                        mPresenter.emailCodeVerify(countryCode, username, mRegion, vertificationCode, mode);
                    }
                    // The next screen's title is stored before the verify result arrives.
                    obj.put("title", mContext.getString(R.string.ty_set_password));
                }

            }
        }

        @Override
        public void deleteContent() {
            L.i(TAG, "deleteContent");

            clearErrorMsg();
        }
    };

    @Override
    public boolean needLogin() {
        return false;
    }

    public void getData() {
        Intent intent = getIntent();
        obj = (Map) intent.getSerializableExtra("obj");
        // without extras, fill the data from the logged-in user
        if (obj == null) {
            obj = new HashMap();

            mode = 3;
            User user = TuyaHomeSdk.getUserInstance().getUser();

            if (user != null) {
                countryCode = user.getPhoneCode();
                L.d(TAG, "getPhoneCode:" + user.getPhoneCode());
            }

            // A non-empty email makes this an email flow; otherwise the phone flow is used.
            if (user != null && !TextUtils.isEmpty(user.getEmail()) && user.getEmail().length() > 0) {
                try {
                    username = user.getEmail();
                } catch (Exception e) {
                    username = user.getEmail();
                    UmengHelper.error(mContext, "username:" + username);
                    UmengHelper.error(mContext, e);
                    e.printStackTrace();
                }
                isPhoneType = false;
            } else {
                if (user != null) {
                    // Keeps the part after the first dash, so "86-13800000000" becomes
                    // "13800000000".
                    username = user.getMobile().split("-")[1];
                }
                isPhoneType = true;
            }
            title = mContext.getResources().getString(R.string.ty_input_validate_code);

            L.d(TAG, "countryCode :" + countryCode + " username" + username + " isPhoneType:" + isPhoneType + "   title:" + title + "  mode:" + mode);
            obj.put("mode", mode);
            obj.put("countryCode", countryCode);
            obj.put("isPhoneType", isPhoneType);
            obj.put("username", username);
            if(user != null){
                // The region comes from the user's domain and is read back below as
                // "select_region_code".
                obj.put("select_region_code",user.getDomain().getRegionCode());
            }
        } else {
            countryCode = (String) obj.get("countryCode");
            // Callers must put countryCode, isPhoneType, username, title and mode in obj. The
            // Boolean and int casts unbox, so a missing isPhoneType or mode throws here.
            isPhoneType = (Boolean) obj.get("isPhoneType");
            username = (String) obj.get("username");
            title = (String) obj.get("title");
            mode = (int) obj.get("mode");
            if (obj.get("isFromPersonal") != null && (boolean) obj.get("isFromPersonal")) {
                // Writes a global static that other screens can read.
                Constants.CHANGE_PASSWORD_FROM = 0;
            }
            mRegion = (String) obj.get("select_region_code");
        }

        if (isPhoneType) {
            sendInfoPre = getString(R.string.code_has_send_to_phone);
            // The phone number is shown with its country code, for example "86-13800000000".
            sendInfoUname = countryCode + "-" + username;
        } else {
            sendInfoPre = getString(R.string.code_has_send_to_email);
            sendInfoUname = username;
        }
        L.i(TAG, obj.toString());
    }

    public void gotoPasswordActivity() {
        Intent intent = new Intent(mContext, PasswordInputActivity.class);
        // Adds the code, the title and the region so PasswordInputActivity gets the whole flow
        // state; the map goes through the intent as a Serializable.
        obj.put("vertificationcode", vertificationCode);
        obj.put("title", mContext.getString(R.string.ty_set_password));
        obj.put("select_region_code",mRegion);
        intent.putExtra("obj", (Serializable) obj);
        ActivityUtils.startActivity((Activity) mContext, intent, 0, false);
    }

    @Override
    public void setErrorMsg(String errorMsg) {
        tvErrorMsg.setText(errorMsg);
        AnimUtils.startShakeByPropertyAnim(verificationCodeView);

        // clear the entered code after one second
        new CountDownTimer(1000 * 1, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                verificationCodeView.clearInputContent();
            }
        }.start();
    }

    @Override
    public void clearErrorMsg() {
        tvErrorMsg.setText("");

    }

    @Override
    public String getValidateCode() {
        return verificationCodeView.getInputContent();
    }

    @Override
    public void disableGetValidateCode() {
        // Only one countdown runs at a time. A call during a countdown does not restart it; after
        // the countdown ends the field is null, so a new send success starts again at 60.
        if (null == mExcutor) {
            index = 60;
            mExcutor = new ScheduledThreadPoolExecutor(EXECUTOR_COUNT);
            mExcutor.scheduleAtFixedRate(excutorRunnable, 0, 1, TimeUnit.SECONDS);
        }
    }

    @Override
    public void setCountdown(int sec) {
        //not use
    }

    @Override
    public void enableGetValidateCode() {
        //not use
    }

    @Override
    public void checkValidateCode() {
        // not use
    }

    @Override
    public int getPlatform() {
        // Returns 1 for phone and 0 for email.
        if (isPhoneType) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public String getUserName() {
        return username;
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public boolean getIsPhoneType() {
        return isPhoneType;
    }


    @Override
    public void modelResult(int what, Result result) {
        switch (what) {
            case VerificationCodeInputPresenter.MSG_SEND_VALIDATE_CODE_SUCCESS:
                // A code sent by the resend link starts a new countdown.
                disableGetValidateCode();
                break;
            case VerificationCodeInputPresenter.MSG_SEND_VALIDATE_CODE_ERROR:
                tvErrorMsg.setText(result.getError());
                // Setting 0 allows an immediate resend. If the executor is still running, its next
                // tick sees 0 and ends the countdown.
                index = 0;
                break;
            case VerificationCodeInputPresenter.MSG_LOGIN_SUCCESS:
                ProgressUtils.hideLoadingViewFullPage();
                if (isPhoneType) {
                    // Records the login type: 0 for phone, 1 for email.
                    PreferencesUtil.set("login_from", 0);
                } else {
                    PreferencesUtil.set("login_from", 1);
                }
                break;
            case VerificationCodeInputPresenter.MSG_LOGIN_ERROR:
                ProgressUtils.hideLoadingViewFullPage();
                setErrorMsg(result.error);
                break;
            case VerificationCodeInputPresenter.MSG_VERTIFY_CODE_ERROR:
                L.i(TAG, "MSG_VERTIFY_CODE_ERROR");
                if (TextUtils.isEmpty(result.getError())) {
                    // Falls back to a generic message when the result carries no error text.
                    setErrorMsg(getString(R.string.login_error_verify_code));
                } else {
                    setErrorMsg(result.getError());
                }
                break;
            case VerificationCodeInputPresenter.MSG_VERTIFY_CODE_OK:
                gotoPasswordActivity();
                break;
            default:
                break;
        }

    }

    @Override
    public int getMode() {
        return mode;
    }

    /**
     * Written by the executor thread and the UI thread, so it is volatile.
     */
    private volatile int index = 60;

    private volatile ScheduledThreadPoolExecutor mExcutor;

    private Runnable excutorRunnable = new Runnable() {

        @Override
        public void run() {
            // Runs on the executor thread once per second, starting with no delay. The first tick
            // moves 60 to 59 and shows "(59s)"; 60 ticks later index is 0, and the next tick ends
            // the countdown.
            if (index > 0) {
                index--;

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        if (null != tvSendInfo) {
                            String infoStringPre = sendInfoPre + " " + sendInfoUname + "  ";

                            String infoStringHtml = mContext.getString(R.string.login_getcode_resend) + "(" + index + "s" + ")";
                            setInfoText(tvSendInfo, infoStringPre, infoStringHtml, false);
                        }
                    }
                });

            } else {
                // The task stops its own executor and clears the field, so disableGetValidateCode
                // can create a new one.
                mExcutor.shutdownNow();
                mExcutor = null;

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (null != tvSendInfo) {
                            String infoStringPre = sendInfoPre + " " + sendInfoUname + "  ";
                            String infoStringHtml = mContext.getString(R.string.login_getcode_resend);
                            setInfoText(tvSendInfo, infoStringPre, infoStringHtml, true);

                        }
                        // Reset on the UI thread after the final text is shown, which reopens the
                        // resend link.
                        index = 60;
                    }
                });
            }
        }
    };

    public void setInfoText(TextView textView, String contentPre, String htmlString, boolean highLight) {
        // A transparent highlight hides the tap background on the link.
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        SpannableString spanableInfo = new SpannableString(contentPre + htmlString);
        // Only the suffix is clickable. For a 10-character prefix and an 11-character suffix, the
        // span covers characters 10 to 21.
        int start = contentPre.length();
        int end = (contentPre + htmlString).length();
        spanableInfo.setSpan(new Clickable(clickListener, highLight), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanableInfo);
        // LinkMovementMethod is needed for the clickable span to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_not_receive) {
            // Chooses the help-link key by flow type and asks the presenter for that URL.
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
     * Span for the resend text that passes clicks to clickListener. updateDrawState does not call
     * super, so the text gets no default link color or underline; it is recolored only when
     * highlighted.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.i(TAG, "onDestroy");
        // Reads the volatile field once, so the null check and the shutdown use the same executor.
        ScheduledThreadPoolExecutor excutor = mExcutor;
        if (excutor != null) {
            excutor.shutdown();
        }
        // Hides a loading view that may still show if a login was in progress.
        ProgressUtils.hideLoadingViewFullPage();
        mPresenter.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
