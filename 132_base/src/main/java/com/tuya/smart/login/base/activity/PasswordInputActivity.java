/*
 * Collects a password for a flow whose account details (username, country code, phone or email
 * flag, mode, region, verification code) arrive as a serialized map in the launch intent, and
 * hands them to PasswordInputPresenter. A configured rule level picks which of three patterns the
 * password must match and which hint text is shown. Each keystroke is checked through the
 * presenter's pwdPatten, which sets the error text and enables or disables the complete button;
 * afterTextChanged can then disable it again. Tapping complete checks the password against the
 * chosen pattern before calling confirm, and the presenter answers through modelResult,
 * setErrorMsg and btnLoading.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.presenter.PasswordInputPresenter;
import com.tuya.smart.login.base.utils.KeyBoardUtils;
import com.tuya.smart.login.base.view.IPasswordInputView;
import com.tuya.smart.tuyapackconfig.PackConfig;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ViewUtils;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordInputActivity extends BaseActivity implements IPasswordInputView, TextWatcher, View.OnClickListener {
    private static final String TAG = "PasswordInputActivity";
    private TextView tvTitle;
    private TextView tvErrorMsg;
    private EditText edtPassword;
    private LoadingButton btnComplate;
    private ToggleButton changeSecureBtn;
    private ImageView imgClear;
    private RelativeLayout rlPasswordSecure;
    /**
     * getData replaces this with the map read from the launch intent, and every flow value below
     * is unpacked from it.
     */
    private Map obj = new HashMap();

    PasswordInputPresenter mPresenter;
    String countryCode = "";
    boolean isPhoneType;
    String username = "";
    String title = "";
    String vertificationCode = "";
    int mode;
    private Context mContext;
    private String mRegion;
    /**
     * Rule level read from configuration in initViews; 3 and 2 select their own pattern and hint,
     * and any other value uses the first ones.
     */
    private int pwdRegular;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_password_input);
        mContext = this;
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // getData must run before initViews, which writes title into the header; the presenter is
        // built before the user can type, which matters because onTextChanged calls it on every
        // edit.
        getData();
        initViews();
        initPreserter();
        L.i(TAG, "PasswordInputActivity");
        KeyBoardUtils.openKeybord(edtPassword, mContext);
    }

    private void initViews() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvErrorMsg = (TextView) findViewById(R.id.tv_error_msg);
        edtPassword = (EditText) findViewById(R.id.edt_password);
        btnComplate = (LoadingButton) findViewById(R.id.btn_complate);
        changeSecureBtn = (ToggleButton) findViewById(R.id.toggle_password_secure);
        changeSecureBtn.setOnCheckedChangeListener(changeSecureListenter);
        ViewUtils.setViewGone(changeSecureBtn);
        edtPassword.addTextChangedListener(this);
        btnComplate.setOnClickListener(this);
        btnComplate.setEnabled(false);
        imgClear = (ImageView) findViewById(R.id.img_clear);
        imgClear.setOnClickListener(clearListenter);
        ViewUtils.setViewGone(imgClear);
        rlPasswordSecure = (RelativeLayout) findViewById(R.id.ll_password_secure);
        try {
            // The configured string falls back to the bundled resource value; "2" gives level 2,
            // while a string that fails to parse, such as "abc", drops to level 1.
            pwdRegular = Integer.parseInt(PackConfig.getString("user_password_regular", getResources().getString(R.string.user_password_regular)));
        } catch (Exception e) {
            pwdRegular = 1;
        }
        // The hint is shown from the start so the requirement is visible before anything is typed.
        tvErrorMsg.setText(setPwdRegular());

        edtPassword.setFilters(new InputFilter[]{new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Reject typed spaces
                if (source.equals(" ")) return "";
                // Returning null keeps the inserted text as it is; the test compares the whole
                // inserted text, so only an insertion that is exactly one space is dropped.
                return null;
            }
        }});

    }

    View.OnClickListener clearListenter = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            edtPassword.setText("");
        }
    };

    CompoundButton.OnCheckedChangeListener changeSecureListenter = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            // Checked shows the password in plain text and unchecked masks it; the toggle itself
            // stays hidden while the field is empty.
            if (isChecked) {
                edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Swapping the transformation method can move the cursor, so it is put back at the end
            // of the text.
            edtPassword.setSelection(edtPassword.getText().length());
        }
    };


    private void initPreserter() {
        mPresenter = new PasswordInputPresenter(this, this);
    }

    @Override
    protected String getPageName() {
        return "PasswordInputActivity";
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    public void getData() {
        Intent intent = getIntent();
        // The keys must match those the launching screen wrote; "mode" and "isPhoneType" are
        // unboxed by the casts, so those values have to be present.
        obj = (Map) intent.getSerializableExtra("obj");
        mode = (int) obj.get("mode");
        countryCode = (String) obj.get("countryCode");
        isPhoneType = (boolean) obj.get("isPhoneType");
        username = (String) obj.get("username");
        title = (String) obj.get("title");
        mode = (int) obj.get("mode");
        mRegion = (String) obj.get("select_region_code");
        vertificationCode = (String) obj.get("vertificationcode");
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // A failing password shows the rule hint and disables complete; a passing one clears the
        // error and enables it.
        if (!mPresenter.pwdPatten(s.toString(), pwdRegular)) {
            setErrorMsg(setPwdRegular());
            btnComplate.setEnabled(false);
        } else {
            clearErrorMsg();
            btnComplate.setEnabled(true);
        }

        // Deleting the last character hides both the clear icon and the show-password toggle.
        if (!TextUtils.isEmpty(s.toString())) {
            ViewUtils.setViewVisible(imgClear);
            ViewUtils.setViewVisible(changeSecureBtn);
        } else {
            ViewUtils.setViewGone(imgClear);
            ViewUtils.setViewGone(changeSecureBtn);
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Chinese characters, Unicode range 0x4e00-0x9fa5
        String regex = "[\u4e00-\u9fa5]";
        // This runs after onTextChanged for the same edit, so a password that passed the
        // presenter's pattern but holds a character in this range still ends with the hint shown
        // and complete disabled; the loop stops at the first such character.
        for (int i = 0; i < getPassword().length(); i++) {
            char char1 = getPassword().charAt(i);
            boolean containsChinese = Pattern.matches(regex, String.valueOf(char1));
            if (containsChinese) {
                setErrorMsg(setPwdRegular());
                btnComplate.setEnabled(false);
                return;
            }
        }

    }

    @Override
    public void setErrorMsg(String errorMsg) {
        // This marker string is never shown: it makes the presenter send a login check code for
        // the current country code, username and password, with an empty last argument. Any other
        // text goes into the error area.
        if (errorMsg.equals("MFA_NEED_SEND_CODE")) {
            mPresenter.sendLoginCheckCode(countryCode, username, getPassword(), "");
        } else {
            tvErrorMsg.setText(errorMsg);
        }
    }

    @Override
    public void clearErrorMsg() {
        tvErrorMsg.setText("");
    }

    @Override
    public int getPlatform() {
        // Phone accounts give 1 and all others give 0.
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
        // Only these result codes reach the screen, through setErrorMsg, which can also turn the
        // marker string into a check-code request; other codes are ignored here.
        switch (what) {
            case 15:
            case 17:
            case 18:
            case 20:
            case PasswordInputPresenter.MSG_GET_LOGIN_CHECK_ERROR:
                setErrorMsg(result.error);
                break;
        }
    }

    @Override
    public String getPassword() {
        return edtPassword.getText().toString();
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public String getVeitificationCode() {
        return vertificationCode;
    }

    @Override
    public String getRegion() {
        return mRegion;
    }

    @Override
    public void btnLoading(boolean isLoading) {
        btnComplate.setLoading(isLoading);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_complate) {
            L.i(TAG, "btn_complate click");
            KeyBoardUtils.hideSoftKeyboard((Activity) mContext);
            if (mPresenter != null) {
                Matcher matcher;
                // The rule level that picked the hint also picks the presenter's pattern here, and
                // matches() requires the whole password to fit.
                if (pwdRegular == 3) {
                    matcher = PasswordInputPresenter.PASS_PATTERN_Three.matcher(getPassword());
                } else if (pwdRegular == 2) {
                    matcher = PasswordInputPresenter.PASS_PATTERN_TWO.matcher(getPassword());
                } else {
                    matcher = PasswordInputPresenter.PASS_PATTERN_ONE.matcher(getPassword());
                }

                if (!matcher.matches()) {
                    // On a mismatch a dialog with no title and no listener shows the rule hint,
                    // and nothing is sent.
                    FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                            null,
                            setPwdRegular(),
                            (FamilyDialogUtils.ConfirmListener) null);
                } else {
                    // confirm takes no arguments; the getters in this class are the view methods
                    // the presenter, built with this activity as its view, can call to read the
                    // form.
                    mPresenter.confirm();
                }
            }
        }
    }

    /**
     * Only returns the hint for the current level and changes no state; level 3 gives
     * ty_password_regular3, and level 7 falls through to ty_password_regular1.
     */
    public String setPwdRegular() {
        if (pwdRegular == 3) {
            return getResources().getString(R.string.ty_password_regular3);
        } else if (pwdRegular == 2) {
            return getResources().getString(R.string.ty_password_regular2);
        } else {
            return getResources().getString(R.string.ty_password_regular1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (KeyBoardUtils.isSoftInputShow((Activity) mContext)) {
            KeyBoardUtils.closeKeybord(edtPassword, mContext);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is set in onCreate, so it exists here once creation has finished.
        mPresenter.onDestroy();
    }

}
