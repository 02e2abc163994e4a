/*
 * Screen where the signed-in user re-enters their password before changing the bound phone number
 * or email. The mode comes from the launching intent, and the user record from the presenter
 * builds the tip and title texts. Next is enabled only while the password field has text, and it
 * sends the trimmed password to the presenter's checkPassword. The presenter answers through
 * checkPasswordSuccess, which opens SmsLoginPhoneBindActivity under request code 140, or through
 * checkPasswordError. When that screen returns RESULT_OK, this one passes RESULT_OK up and closes.
 * initPresenter must run before initData, because initData reads the user through mPresenter.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.presenter.ChangePhoneEmailInputPresenter;
import com.tuya.smart.login.base.utils.AdaptWidthTextView;
import com.tuya.smart.login.base.view.IChangeOhoneEmailInputView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.smart.uispecs.component.util.ViewUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ChangePhoneEmailInputActivity extends BaseActivity implements IChangeOhoneEmailInputView, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ChangePhoneEmailInputPresenter mPresenter;
    private boolean isPhoneType;



    /**
     * Both country fields stay null until the presenter calls setCountry; they are then forwarded
     * to the forgot-password and bind screens.
     */
    private String countryCode;
    private String countryName;
    private String stringTips = "";
    private String stringTitle = "";
    private LoadingButton btn_next;
    private ToggleButton tgl_password_hide;
    private ImageView img_password_clear;
    private EditText edt_password;
    private String username;
    private TextView tv_error_msg;
    private String type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_input_phone_email);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        initPresenter();
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra defaults to true, so the screen falls back to phone mode.
        isPhoneType = intent.getBooleanExtra("is_change_phone_type", true);
        String formatMobile = getResources().getString(R.string.ty_login_change_mobile);
        String formatEmail = getResources().getString(R.string.ty_login_change_email);
        User user = mPresenter.getUserInfo();
        // Without a user, tips and title stay empty strings, and username and type stay null for
        // any later navigation.
        if (user == null) {
            return;
        }
        if (isPhoneType) {
            stringTips = String.format(formatMobile, user.getMobile());
            stringTitle = getResources().getString(R.string.ty_mobile_change_button);
            type = getString(R.string.login_phone);
            username = user.getMobile();

        } else {
            stringTips = String.format(formatEmail, user.getEmail());
            stringTitle = getResources().getString(R.string.ty_login_change_email_title);
            type = getString(R.string.login_email);
            username = user.getEmail();
        }

    }

    private void initView() {
        TextView tv_tips = findViewById(R.id.tv_tips);
        tv_tips.setText(stringTips);
        AdaptWidthTextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(stringTitle);
        tv_error_msg = findViewById(R.id.tv_error_msg);
        btn_next = findViewById(R.id.btn_next);
        // Starts disabled; only passwordTextChangeListener enables it once the field holds at
        // least one character.
        btn_next.setEnabled(false);
        ViewUtil.preventRepeatedClick(btn_next, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPresenter != null) {
                    mPresenter.checkPassword(getPassword());
                }
            }
        });
        edt_password = findViewById(R.id.edt_password);
        edt_password.addTextChangedListener(passwordTextChangeListener);
        tgl_password_hide = findViewById(R.id.tgl_password_hide);
        img_password_clear = findViewById(R.id.img_password_clear);
        //忘记密码
        TextView tvForgetPwd = this.findViewById(R.id.tv_forget_password);
        tvForgetPwd.setOnClickListener(this);
        tgl_password_hide.setOnClickListener(this);
        tgl_password_hide.setOnCheckedChangeListener(this);
        img_password_clear.setOnClickListener(this);
    }

    private void initPresenter() {
        if (mPresenter == null) {
            mPresenter = new ChangePhoneEmailInputPresenter(this, this);
        }
    }


    /**
     * 密码输入框监听
     */
    TextWatcher passwordTextChangeListener = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // Every edit wipes the previous server error, so a stale message never stays beside
            // new input.
            clearErrorMsg();
            if (!TextUtils.isEmpty(s)) {
                setPwdClearToggleButtonVisibility(View.VISIBLE);
                btn_next.setEnabled(true);
            } else {
                btn_next.setEnabled(false);
                // INVISIBLE rather than GONE, so the toggle and clear icons keep their layout
                // space when the field is empty.
                setPwdClearToggleButtonVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void setPwdClearToggleButtonVisibility(int visibility) {
        tgl_password_hide.setVisibility(visibility);
        img_password_clear.setVisibility(visibility);
    }

    void clearErrorMsg() {
        tv_error_msg.setText("");
    }

    @Override
    protected String getPageName() {
        return null;
    }

    private void gotoVertifyCodeActivity() {
        Intent intent = new Intent(this, VerificationCodeInputActivity.class);
        User user = mPresenter.getUserInfo();
        Map<String, Object> obj = new HashMap<>();
        // Returns silently without navigating when the user or its domain is missing, because the
        // region code comes from the domain.
        if (user == null || user.getDomain() == null) {
            return;
        }
        obj.put("countryCode", user.getPhoneCode());
        obj.put("select_region_code", user.getDomain().getRegionCode());
        obj.put("username", user.getUsername());
        if (isPhoneType) {
            obj.put("isPhoneType", true);
        } else {
            obj.put("isPhoneType", false);
        }
        obj.put("title", getString(R.string.ty_input_validate_code));
        obj.put("mode", 7);
        // HashMap is Serializable, so the whole map travels under the single "obj" extra.
        intent.putExtra("obj", (Serializable) obj);
        ActivityUtils.startActivity(ChangePhoneEmailInputActivity.this, intent, 0, false);
    }



    private void gotoForgetPasswordActivity() {
        Map obj = new HashMap();
        String mUserName = username;
        String split = "-";
        // The stored phone is split on "-". For example, "86-5551234" splits into ["86",
        // "5551234"] and "5551234" is sent. Emails, and phones without a dash, pass through
        // unchanged.
        boolean isCanSplit = mUserName != null && mUserName.contains(split);
        if (isPhoneType && isCanSplit) {
            String[] array = mUserName.split(split);
            if (array.length > 1)
                mUserName = array[1];
        }
        obj.put("username", mUserName);
        // May be null here if the presenter has not yet called setCountry.
        obj.put("countryCode", countryCode);
        obj.put("countryName", countryName);
        obj.put("title", getString(R.string.ty_login_forget_keyword));
        obj.put("isFromPersonalChangeUser", true);
        obj.put("mode", 3);
        Intent intent = new Intent(this, AccountInputActivity.class);
        intent.putExtra("obj", (Serializable) obj);
        ActivityUtils.startActivity(ChangePhoneEmailInputActivity.this, intent, 0, false);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_forget_password) {
            gotoForgetPasswordActivity();

        } else if (i == R.id.img_password_clear) {
            clearErrorMsg();
            // Setting empty text also fires the text watcher, which hides the toggle and clear
            // icons; the explicit disable below repeats what the watcher does.
            edt_password.setText("");
            btn_next.setEnabled(false);

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int i = compoundButton.getId();
        if (i == R.id.tgl_password_hide) {
            // Checked shows the password as plain text; unchecked masks it again.
            if (isChecked) {//明
                edt_password.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
            } else {
                edt_password.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
            }
            edt_password.requestFocus();
            // The cursor goes to the trimmed length. That is the end of the text unless it has
            // surrounding whitespace, and it never exceeds the real length.
            edt_password.setSelection(getPassword().length());

        }
    }

    /**
     * 去绑定中间页
     */
    private void gotoBindActivity(String username, String countryCode, String type) {
        Intent intent = new Intent(this, SmsLoginPhoneBindActivity.class);
        intent.putExtra("username", username);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("countryName", countryName);
        intent.putExtra("islogin", true);
        intent.putExtra("phoneOrEmailType", type);
        intent.putExtra("IS_FROM_CHANGE_USER", true);
        // Request code 140 is matched in onActivityResult to close this screen once binding
        // succeeds.
        ActivityUtils.startActivityForResult(this, intent, 140, 0, false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 140:
                // Only RESULT_OK is passed on to the caller; cancelling the bind screen leaves the
                // user here to retry.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    ActivityUtils.back(this, 1);
                }
                break;
        }
    }

    @Override
    public String getPassword() {
        String password = "";
        if (edt_password != null) {
            // The value is trimmed, so surrounding spaces are never sent. Before initView runs, an
            // empty string is returned.
            password = edt_password.getText().toString().trim();
        }
        return password;
    }

    @Override
    public void checkPasswordSuccess() {
        // username and type come from initData; countryCode comes from setCountry.
        gotoBindActivity(username, countryCode, type);
    }

    @Override
    public void checkPasswordError(String code, String error) {
        // Shown both inline and through NetworkErrorHandler; the inline text is cleared on the
        // next edit.
        tv_error_msg.setText(error);
        NetworkErrorHandler.showErrorTip(this, code, error);
    }

    @Override
    public void setCountry(String countryName, String countryCode) {
        this.countryCode = countryCode;
        this.countryName = countryName;
    }


}
