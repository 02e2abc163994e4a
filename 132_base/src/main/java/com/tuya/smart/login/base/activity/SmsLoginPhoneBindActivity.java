/*
 * Lets the user enter a phone number or an email address to bind, with the kind chosen by the
 * launch intent. Typing enables the complete button only for input of that kind; tapping it asks
 * AccountInputPresenter to send a bind verification code. The view callback
 * gotoVertifyCodeActivity opens the code screen for a result, and onActivityResult forwards every
 * result to the presenter. Country selection also goes through the presenter, whose answer arrives
 * in setCountryInfo. Errors from sending the code are shown with a shake of the input field.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.presenter.AccountInputPresenter;
import com.tuya.smart.login.base.utils.AnimUtils;
import com.tuya.smart.login.base.utils.KeyBoardUtils;
import com.tuya.smart.login.base.view.IAccountInputView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

public class SmsLoginPhoneBindActivity extends BaseActivity implements IAccountInputView, View.OnClickListener, TextWatcher {
    private static final String TAG = "SmsLoginPhoneBindActivity";

    private TextView tvErrorMsg;
    private TextView tvTitle;
    private TextView tvCountryInfo;
    private EditText edtUserName;
    private LoadingButton btnComplate;
    private RelativeLayout rlCountryCode;
    private ImageView imgClear;

    private AccountInputPresenter mPresenter;
    private Context mContext;
    private String countryCode;
    private String countryName;
    private String username;
    private String title;
    private String usernmaeHint;
    private boolean isPhoneType;

    /**
     * Passed on unchanged to the verification screen as "islogin".
     */
    private boolean isLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_account_input);
        mContext = this;
        initToolbar();
        setDisplayHomeAsUpEnabled();
        getData();
        initView();
        initPresenter();
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    public void getData() {
        Intent intent = getIntent();
        if (null != intent) {
            if (intent.getBooleanExtra("islogin", false)) {
                isLogin = true;
            }
            // The extra is compared with the localized login_email string, so the caller must send
            // exactly that text to get email mode; any other value gives phone mode.
            if (mContext.getString(R.string.login_email).equals(intent.getStringExtra("phoneOrEmailType"))) {
                isPhoneType = false;
                title = mContext.getString(R.string.ty_bind_email);
                usernmaeHint = mContext.getString(R.string.ty_input_email);
            } else {
                isPhoneType = true;
                title = mContext.getString(R.string.mobile_binding);
                usernmaeHint = mContext.getString(R.string.login_phone);
            }
        } else {
            // With no intent, the phone title and hint are used.
            title = mContext.getString(R.string.mobile_binding);
            usernmaeHint = mContext.getString(R.string.login_phone);
        }
    }

    private void initPresenter() {
        mPresenter = new AccountInputPresenter(this, this);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvErrorMsg = (TextView) findViewById(R.id.tv_error_msg);
        tvCountryInfo = (TextView) findViewById(R.id.tv_country_info);
        edtUserName = (EditText) findViewById(R.id.edt_account);
        btnComplate = (LoadingButton) findViewById(R.id.btn_complate);
        rlCountryCode = (RelativeLayout) findViewById(R.id.rl_country_code);
        rlCountryCode.setOnClickListener(this);
        btnComplate.setOnClickListener(this);
        imgClear = (ImageView) findViewById(R.id.img_clear);
        imgClear.setOnClickListener(clearClick);
        edtUserName.addTextChangedListener(this);
        edtUserName.setFocusable(true);
        edtUserName.setFocusableInTouchMode(true);
        // Focus is requested before the keyboard opens, so the keyboard attaches to the account
        // field.
        edtUserName.requestFocus();
        edtUserName.setHint(usernmaeHint);
        KeyBoardUtils.openKeybord(edtUserName, this);
        // The starting button state uses the same tests as typing: an email address, or text that
        // Long.valueOf accepts, enables it, and anything that throws disables it.
        if (ValidatorUtil.isEmail(username)) {
            btnComplate.setEnabled(true);
        } else {
            try {
                Long.valueOf(username);
                btnComplate.setEnabled(true);
            } catch (Exception e) {
                btnComplate.setEnabled(false);
            }
        }
        if (TextUtils.isEmpty(username)) {
            imgClear.setVisibility(View.GONE);
        } else {
            imgClear.setVisibility(View.VISIBLE);
        }
        // countryName is still null here, because only setCountryInfo assigns it and the presenter
        // is created after this method.
        tvCountryInfo.setText(countryName);
    }

    View.OnClickListener clearClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            edtUserName.setText("");
        }
    };

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit clears the previous error before the new text is judged.
        clearErrorMsg();
        boolean flag = false;
        // The trimmed text is stored as username, so leading and trailing spaces never count.
        username = s.toString().trim();
        if (TextUtils.isEmpty(username)) {
            flag = false;
            imgClear.setVisibility(View.GONE);
        } else {
            imgClear.setVisibility(View.VISIBLE);
            if (isPhoneType) {
                // Phone mode rejects email addresses and needs text that parses as a long:
                // "13800000000" enables the button, while "12ab", or a digit string too large for
                // a long, throws and disables it.
                if (ValidatorUtil.isEmail(username)) {
                    flag = false;
                } else {
                    try {
                        Long.valueOf(username);
                        flag = true;
                    } catch (Exception e) {
                        flag = false;
                    }
                }
            } else {
                // Email mode enables the button only for an email address; a plain number such as
                // "12345" never does.
                if (ValidatorUtil.isEmail(username)) {
                    flag = true;
                } else {
                    try {
                        Long.valueOf(username);
                        flag = false;
                    } catch (Exception e) {
                        flag = false;
                    }
                }
            }
        }
        if (flag) {
            btnComplate.setEnabled(true);
        } else {
            btnComplate.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void onClick(View view) {
        if (KeyBoardUtils.isSoftInputShow(this)) {
            KeyBoardUtils.closeKeybord(edtUserName, this);
        }
        // The keyboard is closed first, then username is read again from the trimmed field so the
        // request uses what is on screen.
        username = getAccount();
        int id = view.getId();
        if (id == R.id.rl_country_code) {
            mPresenter.selectCountry();
        } else if (id == R.id.btn_complate) {
            if (isPhoneType) {
                // The two presenter calls take their arguments in opposite order, country code
                // first for phone and account first for email; countryCode holds whatever
                // setCountryInfo last set, and is null before any call.
                mPresenter.sendBindVerifyCode(countryCode, username);
            } else {
                mPresenter.sendBindEmailVerifyCode(username, countryCode);
            }
        }
    }

    @Override
    public void setCountryInfo(String countryName, String countryNum, String flagUrl, boolean isRefresh) {
        L.i(TAG, "setCountryInfo" + countryName);
        // The label and both cached fields are updated together, so the next code request uses the
        // newly chosen country.
        tvCountryInfo.setText(countryName);
        countryCode = countryNum;
        this.countryName = countryName;
    }

    @Override
    public String getAccount() {
        return edtUserName.getText().toString().trim();
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public void gotoVertifyCodeActivity() {
        Intent intent = new Intent(this, BindPhoneVerificationCodeActivity.class);
        intent.putExtra("user_name", getAccount());
        intent.putExtra("countrycode", countryCode);
        intent.putExtra("islogin", isLogin);
        // islogincheck is always false from this screen; the result comes back under
        // REQUEST_BIND_PHONE and reaches the presenter through onActivityResult.
        intent.putExtra("islogincheck", false);
        ActivityUtils.startActivityForResult(this, intent, AccountInputPresenter.REQUEST_BIND_PHONE, 0, false);
    }

    @Override
    public void modelResult(int what, Result result) {
        L.i(TAG, "modelResult:" + result.getError() + " " + result.getErrorCode());
        switch (what) {
            // Only a failed code send is shown, with a shake; every result is logged above,
            // including ones ignored here.
            case AccountInputPresenter.MSG_SEND_VALIDATE_CODE_ERROR:
                setErrorMsg(result.getError(), true);
                break;
        }
    }

    @Override
    public void setErrorMsg(String errorMsg, boolean isShake) {
        tvErrorMsg.setText(errorMsg);
        if (isShake) {
            AnimUtils.startShakeByPropertyAnim(edtUserName);
        }
    }

    @Override
    public void clearErrorMsg() {
        tvErrorMsg.setText("");
    }

    @Override
    public void btnLoading(boolean isLoading) {
        btnComplate.setLoading(isLoading);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
        ActivityUtils.back((Activity) mContext, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (KeyBoardUtils.isSoftInputShow(this)) {
            KeyBoardUtils.closeKeybord(edtUserName, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initPresenter has run.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
