/*
 * Registration screen where the user types a phone number or email, picks a country and ticks a
 * privacy toggle before asking the server for a registration code. onCreateView borrows the host
 * RegisterActivity's presenter, then initView binds the widgets and initData fills them from the
 * arguments bundle, so the views exist before any text is set. registerType, set once from the
 * "type" argument, decides which validator applies. The register button turns on only when the
 * trimmed input passes that validator and the toggle is checked; this is re-checked on every edit
 * and every toggle tap. The presenter reports back through setErrorMsg, setLoadding and
 * setCountryInfo.
 */
package com.tuya.smart.login.base.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.activity.RegisterActivity;
import com.tuya.smart.login_country.model.ConfigCountry;
import com.tuya.smart.login.base.presenter.RegisterPresenter;
import com.tuya.smart.login.base.utils.AnimUtils;
import com.tuya.smart.login.base.utils.CheckUtils;
import com.tuya.smart.login.base.utils.ClickProxy;
import com.tuya.smart.login.base.utils.KeyBoardUtils;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;

public class RegisterFragment extends Fragment implements View.OnClickListener, TextWatcher {

    private static final String TAG = "RegisterFragment";
    private TextView tvTitle;
    private TextView tvCountryInfo;
    private ImageView imgClear;
    private EditText edtAccount;
    private TextView tvErrorMsg;
    private RelativeLayout rlCountryCode;
    private ToggleButton tglAgreePrivacy;
    private LoadingButton btnRegister;
    private RegisterPresenter registerPresenter;
    private RegisterActivity mActivity;
    private TextView tvPravicyAgreement;
    /**
     * Holds the mode chosen by setPhoneUi or setEmailUi, and is 0 until one of them runs; the text
     * watcher, toggle handler and country label all branch on it.
     */
    private int registerType = 0;
    private int mType; // email or phone
    private String countryCode;
    private String countryName;
    private LinearLayout llTglAgree;
    public static final int PRIVACY_REQUEST_CODE = 101;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment_register, container, false);
        // Only a RegisterActivity host supplies mActivity and the presenter; with any other host
        // both stay null and initData fails on its first call through mActivity.
        if (getActivity() instanceof RegisterActivity) {
            mActivity = (RegisterActivity) getActivity();
            registerPresenter = mActivity.registerPresenter;
        }
        // Order matters: initData writes the title, hint and country label into views that
        // initView looks up.
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        mActivity.initAgreeMent(tvPravicyAgreement);
        Bundle bundle = getArguments();
        // Arguments must be set, or getInt fails; a missing "type" reads as 0, and any value other
        // than the phone type gets the email UI.
        mType = bundle.getInt("type");
        countryCode = bundle.getString("initCountryCode");
        countryName = bundle.getString("initCountryName");
        if (mType == RegisterActivity.REGISTER_TYPE_PHONE) {
            setPhoneUi();
        } else {
            setEmailUi();
        }

        // registerType was just set above, so email shows only the name while phone shows name and
        // dialing code, for example "Canada" and "1" giving "Canada +1".
        if (registerType == RegisterActivity.REGISTER_TYPE_EMAIL) {
            tvCountryInfo.setText(countryName);
        } else {
            tvCountryInfo.setText(countryName + " +" + countryCode);
        }
    }

    private void initView(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvCountryInfo = (TextView) view.findViewById(R.id.tv_country_info);
        imgClear = (ImageView) view.findViewById(R.id.img_clear);
        imgClear.setOnClickListener(this);
        edtAccount = (EditText) view.findViewById(R.id.edt_account);
        edtAccount.addTextChangedListener(this);
        edtAccount.setFocusable(true);
        edtAccount.setFocusableInTouchMode(true);
        edtAccount.requestFocus();
        // Keeps the soft keyboard up so the focused account field can be typed into at once.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        tvErrorMsg = (TextView) view.findViewById(R.id.tv_error_msg);
        btnRegister = (LoadingButton) view.findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(registerClistener);
        // Stays off until onTextChanged or the toggle handler finds valid input with the agreement
        // checked.
        btnRegister.setEnabled(false);
        rlCountryCode = (RelativeLayout) view.findViewById(R.id.rl_country_code);
        rlCountryCode.setOnClickListener(this);
        tglAgreePrivacy = (ToggleButton) view.findViewById(R.id.tgl_agree_privacy);
        // The toggle ignores direct taps; the surrounding llTglAgree row gets the click, so
        // onClick can flip the toggle and update the button together.
        tglAgreePrivacy.setClickable(false);
        tvPravicyAgreement = (TextView) view.findViewById(R.id.tv_privacy_agreement);
        llTglAgree = (LinearLayout) view.findViewById(R.id.ll_tgl_agree);
        llTglAgree.setOnClickListener(this);
    }

    private void setEmailUi() {
        registerType = RegisterActivity.REGISTER_TYPE_EMAIL;
        tvTitle.setText(R.string.login_register_by_email);
        edtAccount.setHint(R.string.login_change_email);
    }

    private void setPhoneUi() {
        registerType = RegisterActivity.REGISTER_TYPE_PHONE;
        tvTitle.setText(R.string.login_register_by_phone);
        edtAccount.setHint(R.string.login_change_phone);
    }

    /**
     * For phone, the country config is a comma-separated list of codes whose label shows the name
     * alone; with config "86,1" and countryNum "1" the label reads just the name. Both branches
     * store code and name, and the register click later sends that stored code.
     */
    public void setCountryInfo(String countryName, String countryNum, String flagUrl, boolean isInit) {
        if (registerType == RegisterActivity.REGISTER_TYPE_EMAIL) {
            tvCountryInfo.setText(countryName);
        } else {
            String mobileOnlyShowShortCode = ConfigCountry.getCountryConfig(mActivity);
            if (!TextUtils.isEmpty(mobileOnlyShowShortCode)) {
                String[] codes = mobileOnlyShowShortCode.split(",");
                if (codes.length > 0) {
                    for (String code : codes) {
                        if (countryNum != null && countryNum.equals(code)) {
                            tvCountryInfo.setText(countryName);
                            this.countryCode = countryNum;
                            this.countryName = countryName;
                            // Returns before the shared assignments below, so it stores the values
                            // itself.
                            return;
                        }
                    }
                }
            }
            // Reached when the config is empty or countryNum matches none of its codes, including
            // when countryNum is null.
            tvCountryInfo.setText(countryName + " +" + countryNum);
        }
        this.countryCode = countryNum;
        this.countryName = countryName;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_country_code) {
            registerPresenter.selectCountry();
        } else if (id == R.id.img_clear) {
            edtAccount.setText("");
        } else if (id != R.id.btn_register && id == R.id.ll_tgl_agree) {
            if (tglAgreePrivacy.isChecked()) {
                tglAgreePrivacy.setChecked(false);
                btnRegister.setEnabled(false);
                L.i(TAG, "tglAgreePrivacy.isChecked()");
            } else {
                if (!tglAgreePrivacy.isChecked()) {
                    L.i(TAG, "tglAgreePrivacy.setChecked(true)");
                    tglAgreePrivacy.setChecked(true);
                    if (registerType == RegisterActivity.REGISTER_TYPE_PHONE) {
                        if (CheckUtils.isPhone(getUserName())) {
                            btnRegister.setEnabled(true);
                            L.i(TAG, "btnRegister.setEnabled(true)");
                        }
                    } else {
                        if (registerType == RegisterActivity.REGISTER_TYPE_EMAIL) {
                            if (ValidatorUtil.isEmail(getUserName())) {
                                btnRegister.setEnabled(true);
                                L.i(TAG, "btnRegister.setEnabled(true)");
                            }
                        } else {
                            // For any registerType other than phone or email, either a valid email
                            // or a valid phone number is accepted.
                            if (ValidatorUtil.isEmail(getUserName()) || CheckUtils.isPhone(getUserName())) {
                                btnRegister.setEnabled(true);
                                L.i(TAG, "btnRegister.setEnabled(true)");
                            }
                        }
                    }

                }
            }
        }

    }

    /**
     * Trimmed so that leading or trailing spaces do not fail validation or reach the server.
     */
    public String getUserName() {
        return edtAccount.getText().toString().trim();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit wipes the previous server error, so stale messages never sit beside new input.
        clearErrorMsg();
        String name = s.toString().trim();
        // Shown while the field holds any text, whatever this edit inserted or removed.
        if (s.length() > 0) {
            imgClear.setVisibility(View.VISIBLE);
        } else {
            imgClear.setVisibility(View.GONE);
        }

        boolean isAgree = tglAgreePrivacy.isChecked();

        // Same rule as the toggle handler: valid input for the mode and agreement both required.
        // For any other registerType the button is left untouched.
        if (RegisterActivity.REGISTER_TYPE_EMAIL == registerType) {
            if (ValidatorUtil.isEmail(name) && isAgree) {
                btnRegister.setEnabled(true);
            } else {
                btnRegister.setEnabled(false);
            }
        } else if (RegisterActivity.REGISTER_TYPE_PHONE == registerType) {
            if (CheckUtils.isPhone(name) && isAgree) {
                btnRegister.setEnabled(true);
            } else {
                btnRegister.setEnabled(false);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Also stops the button spinner, which the register click started, so the user can try again;
     * the shake is optional.
     */
    public void setErrorMsg(String msg, boolean startShake) {
        tvErrorMsg.setText(msg);
        if (startShake) {
            AnimUtils.startShakeByPropertyAnim(edtAccount);
        }
        btnRegister.setLoading(false);
    }

    /**
     * Null check lets the presenter call this before onCreateView has bound the button.
     */
    public void setLoadding(boolean loadding){
        if (btnRegister != null) {
            if (loadding) {
                btnRegister.setLoading(true);
            } else {
                btnRegister.setLoading(false);
            }
        }
    }

    public void clearErrorMsg() {
        tvErrorMsg.setText("");
    }

    /**
     * The listener is wrapped in ClickProxy with 1000L and an onAgain callback that only writes a
     * log line.
     */
    public ClickProxy registerClistener = new ClickProxy(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            L.i(TAG, "registerClistener click");
            // Loading starts before the request; setErrorMsg or setLoadding(false) ends it.
            btnRegister.setLoading(true);
            KeyBoardUtils.hideSoftKeyboard(getActivity());
            clearErrorMsg();
            String account = getUserName();
            // The request type follows what was typed, not registerType, and phone is tested
            // first; if the text is neither, no request is sent.
            if (CheckUtils.isPhone(account)) {
                // Sends the stored countryCode and the host's selected server tag; the 1 equals
                // Constants.LOGIN_CODE_TYPE_REGISTER.
                registerPresenter.mobileCodeGet(countryCode, account, mActivity.mSelectServerTag, 1);// 1: register
            } else if (ValidatorUtil.isEmail(account)) {
                registerPresenter.emailCodeGet(countryCode, account, mActivity.mSelectServerTag, 1);// 1: register
            }
        }
    }, 1000L, new ClickProxy.IAgain() {
        @Override
        public void onAgain() {
            L.i(TAG, "onAgain");
        }
    });

    /**
     * Setting the text fires onTextChanged, which re-evaluates the button. In email mode the label
     * uses the stored countryName and ignores the parameter; neither branch updates the stored
     * countryCode used by the register click.
     */
    public void setAccount(String userAccount, String code, String countryName) {
        edtAccount.setText(userAccount);
        if (registerType == RegisterActivity.REGISTER_TYPE_EMAIL) {
            tvCountryInfo.setText(this.countryName);
        } else {
            tvCountryInfo.setText(countryName + " +" + code );
        }
    }
}
