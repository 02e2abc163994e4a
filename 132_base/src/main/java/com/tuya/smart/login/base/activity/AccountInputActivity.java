/*
 * Lets the user enter a phone number or an email to receive a verification code. The launching
 * Intent supplies a Serializable map under obj holding country, username, title and mode. getData
 * reads that map, initView fills the form, and AccountInputPresenter handles country selection and
 * the code requests, reporting back through the IAccountInputView methods. The submit button is
 * enabled only for an email or for text that parses as a long. On submit the same map is updated
 * with the entered account and later forwarded to VerificationCodeInputActivity.
 */
package com.tuya.smart.login.base.activity;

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
import com.tuya.smart.login_country.model.ConfigCountry;
import com.tuya.smart.login.base.presenter.AccountInputPresenter;
import com.tuya.smart.login.base.utils.AnimUtils;
import com.tuya.smart.login.base.utils.KeyBoardUtils;
import com.tuya.smart.login.base.view.IAccountInputView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * 输入手机号码和邮箱界面
 */
public class AccountInputActivity extends BaseActivity implements IAccountInputView, View.OnClickListener, TextWatcher {

    private static final String TAG = "AccountInputActivity";

    private TextView tvTitle;
    private TextView tvErrorMsg;
    private TextView tvCountryInfo;
    private EditText edtUserName;
    private LoadingButton btnComplate;
    /**
     * Map taken from the launching Intent. onClick writes title, username, isPhoneType and
     * countryCode into it, and gotoVertifyCodeActivity passes it on to the next screen.
     */
    private Map obj;
    private String countryCode;
    private String username;//判断是邮箱还是手机号
    private String title;
    /**
     * Set in onClick: true for any input that is not recognised as an email.
     */
    private boolean isPhoneType;//是否是手机
    private String countryName;
    /**
     * Read from obj and passed to both code requests; nothing in this class changes it.
     */
    private int mode;// 获取验证码类型
    private RelativeLayout rlCountryCode;
    private Context mContext;


    public static int REGISTER_TYPE_EMAIL = 2;//邮箱注册
    private static int REGISTER_TYPE_EMAIL_PHONE = 3;//手机邮箱注册
    private int registerType = 0;
    private ImageView imgClear;
    private AccountInputPresenter mPresenter;



    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getData must run before initView, which reads username, title and countryName.
        // initPresenter comes last because it needs countryCode and countryName.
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
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen pauses, for example when the country list or
        // the code screen opens on top.
        if (KeyBoardUtils.isSoftInputShow(this)) {
            KeyBoardUtils.closeKeybord(edtUserName, this);
        }
    }

    private void initPresenter() {
        mPresenter = new AccountInputPresenter(this, this, countryCode, countryName);

    }

    private void initView() {

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvErrorMsg = (TextView) findViewById(R.id.tv_error_msg);
        tvCountryInfo = (TextView) findViewById(R.id.tv_country_info);
        edtUserName = (EditText) findViewById(R.id.edt_account);
        edtUserName.setText(username);
        btnComplate = (LoadingButton) findViewById(R.id.btn_complate);
        rlCountryCode = (RelativeLayout) findViewById(R.id.rl_country_code);
        rlCountryCode.setOnClickListener(this);
        btnComplate.setOnClickListener(this);
        imgClear = (ImageView) findViewById(R.id.img_clear);

        imgClear.setOnClickListener(clearClick);
        edtUserName.addTextChangedListener(this);
        edtUserName.setFocusable(true);
        edtUserName.setFocusableInTouchMode(true);
        // Focus and the keyboard are requested right away, so the user can type without tapping
        // the field first.
        edtUserName.requestFocus();
        KeyBoardUtils.openKeybord(edtUserName,this);
        tvTitle.setText(title);
        // The first button state uses the same rule as onTextChanged, but on the untrimmed
        // username. For example "12345" parses as a long and enables the button, "abc" fails and
        // disables it, and a 20-digit number overflows long, throws and also disables it.
        if(ValidatorUtil.isEmail(username)){
            btnComplate.setEnabled(true);
        }else {
            try{
                Long.valueOf(username);
                btnComplate.setEnabled(true);
            }catch (Exception e){
                btnComplate.setEnabled(false);
            }
        }

        if (TextUtils.isEmpty(username)){
            imgClear.setVisibility(View.GONE);
        }else {
            imgClear.setVisibility(View.VISIBLE);
        }

        // The config is a comma-separated list of country codes that allow phone login. If
        // countryCode equals one entry, as "86" does in "1,86", the hint offers phone or email,
        // and the early return skips the email-only hint below.
        String countriesCanUseMobile =  ConfigCountry.getCountryConfig(mContext);

        tvCountryInfo.setText(countryName);

        if (!TextUtils.isEmpty(countriesCanUseMobile)) {
            String[] countries = countriesCanUseMobile.split(",");
            if (countries.length > 0) {
                for (String countryCodes : countries) {
                    if (countryCode != null && countryCode.equals(countryCodes)) {
                        edtUserName.setHint(R.string.ty_phone_email);
                        return;//是手机
                    }
                }
            }
        }

        edtUserName.setHint(R.string.login_email);//邮箱
    }

    /**
     * Clearing the field fires onTextChanged, which hides this icon, clears the error and disables
     * the button.
     */
    View.OnClickListener clearClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            edtUserName.setText("");

        }
    };

    @Override
    public boolean needLogin() {
        return false;
    }

    /**
     * 获取是邮箱还是手机号
     */
    public void getData() {
        Intent intent = getIntent();
        obj = (Map) intent.getSerializableExtra("obj");
        this.countryCode = (String) obj.get("countryCode");
        this.countryName = (String) obj.get("countryName");

        this.username = (String) obj.get("username");
        this.title = (String) obj.get("title");
        this.mode = (Integer) obj.get("mode");
        L.i(TAG, "title:" + title);
        L.d(TAG, obj.toString());

    }


    @Override
    public void setCountryInfo(String name,String number,String iconUrl,boolean isInit) {
        L.i(TAG, "setCountryInfo" + name);


        this.countryCode = number;
        this.countryName = name;
        String countriesCanUseMobile = ConfigCountry.getCountryConfig(mContext);
        tvCountryInfo.setText(name);
        if (!TextUtils.isEmpty(countriesCanUseMobile)) {
            String[] countries = countriesCanUseMobile.split(",");
            if (countries.length > 0) {
                for (String countryCodes : countries) {
                    if (number != null && number.equals(countryCodes)) {
                        edtUserName.setHint(R.string.ty_phone_email);
                        return;//是手机
                    }
                }
            }
        }

        edtUserName.setHint(R.string.login_email);//邮箱

    }

    @Override
    public String getAccount() {
        return edtUserName.getText().toString();
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public void gotoVertifyCodeActivity() {
        Intent intent = new Intent(this, VerificationCodeInputActivity.class);
        intent.putExtra("obj", (Serializable) obj);
        ActivityUtils.startActivity(this, intent, 0, false);
    }

    @Override
    public void modelResult(int what, Result result) {
        L.i(TAG, "modelResult:" + result.getError() + " " + result.getErrorCode());
        // Only send-code errors are handled; any other what value is ignored.
        switch (what) {

            case AccountInputPresenter.MSG_SEND_VALIDATE_CODE_ERROR: {
                // An unregistered account only shows the message, while any other error also
                // shakes the input field.
                if (result.getErrorCode().equals("NOT_EXISTS")){//未注册
                    tvErrorMsg.setText(result.getError());
                }else {
                    setErrorMsg(result.getError(),true);

                }


            }
            break;

            default:
                break;
        }
    }

    @Override
    public void setErrorMsg(String errorMsg, boolean anim) {
        tvErrorMsg.setText(errorMsg);
        if (anim){
            AnimUtils.startShakeByPropertyAnim(edtUserName);
        }
    }

    @Override
    public void clearErrorMsg() {
        tvErrorMsg.setText("");

    }

    @Override
    public void btnLoading(boolean isLoading) {
        //btn状态
        btnComplate.setLoading(isLoading);
    }

    /**
     * Both clickable views share this handler, so the map is updated even when only the country
     * row is tapped; the button enters its loading state before the request starts.
     */
    @Override
    public void onClick(View v) {

        //隐藏键盘
        if (KeyBoardUtils.isSoftInputShow(this)){
            KeyBoardUtils.closeKeybord(edtUserName,this);
        }

        username = edtUserName.getText().toString().trim();

        // Anything not recognised as an email is treated as a phone number and sent to
        // mobileCodeGet.
        if (ValidatorUtil.isEmail(username)) {
            isPhoneType = false;
        } else {
            isPhoneType = true;
        }

        obj.put("title", getString(R.string.ty_input_validate_code));
        obj.put("username", username);
        obj.put("isPhoneType", isPhoneType);
        obj.put("countryCode", countryCode);

        int id = v.getId();
        if (id == R.id.rl_country_code) {//跳转到选择国家按钮
            mPresenter.selectCountry();
        } else if (id == R.id.btn_complate) {//点击完成
            btnComplate.setLoading(true);
            if (isPhoneType) {
                //手机号获取验证码
                mPresenter.mobileCodeGet(countryCode, username, mode);
            } else {
                //邮箱获取验证码
                mPresenter.emailCodeGet(countryCode, username, mode);

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from screens started for a result are passed on to the presenter.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Runs on every edit. It clears the error, shows the clear icon only for non-empty text, and
     * enables the button for an email or for trimmed text that parses as a long, so " 42 " enables
     * it while "42a" does not.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String username;
        int loginType = -1;
        boolean click = false;

        username = s.toString().trim();
        clearErrorMsg();
        if (TextUtils.isEmpty(username)){
            click = false;
            imgClear.setVisibility(View.GONE);
        }else {
            imgClear.setVisibility(View.VISIBLE);

            if (ValidatorUtil.isEmail(username)) {
                loginType = 1;
                click = true;
            } else {
                try {
                    Long.valueOf(username);
                    loginType = 0;
                    click = true;
                }catch (Exception e){
                    click = false;
                }
            }

        }

        if (click){
            btnComplate.setEnabled(true);
        }else {
            btnComplate.setEnabled(false);
        }


    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
