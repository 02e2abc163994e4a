/*
 * Shows the Wi-Fi name and password form used during scan-based device configuration, with
 * ScanConfigWifiChooseFragmentPresenter doing the work behind it. onViewCreated reads the 5G flag
 * from the arguments, binds the views and then builds the presenter, passing this fragment in and
 * asking it for its data. The presenter calls back through the IWifiChooseView methods to fill in
 * the SSID or the password. getSSID and getPwd return what the fields currently show. The
 * lifecycle methods register the presenter's Wi-Fi receiver on resume, toggle its backend flag on
 * resume and pause, and unregister and destroy it when the view goes away.
 */
package com.tuya.smart.deviceconfig.auto.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.presenter.ScanConfigWifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.base.contract.IWifiChooseView;
import com.tuya.smart.deviceconfig.utils.NetUtil;
import com.syteno.stencil.base.fragment.BaseFragment;

public class ScanConfigWifiChooseFragment extends BaseFragment implements IWifiChooseView {

    private TextView mChangeWifiView;
    private TextView mTvSsid;
    private EditText mEtPwd;
    private ImageView mWifiPassShow;
    private ImageView mWifiPassImage;
    private TextView mConfirm;
    private TextView mCancel;
    /**
     * Starts true, so the first tap on the eye icon sets it to false and switches the field to
     * masked input. initView sets no input type, so the field keeps its layout setting until that
     * first tap.
     */
    private boolean passwordOn = true;
    private ScanConfigWifiChooseFragmentPresenter mPresenter;
    /**
     * Set from the "is_support_5g_wifi" argument in onViewCreated. It stays false when there is no
     * arguments bundle, and it is handed to the presenter's constructor.
     */
    protected boolean isSupoort5gWifi = false;  //是否支持5g wifi配网

    @Override
    protected String getPageName() {
        return "ScanConfigWifiChooseFragment";
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isSupoort5gWifi = bundle.getBoolean("is_support_5g_wifi", false);
        }
        // The views are bound before the presenter exists, so any view method it calls during
        // construction or requestViewData writes into fields that are already set.
        initView(view);
        mPresenter = new ScanConfigWifiChooseFragmentPresenter(getContext(), this, this, isSupoort5gWifi);
        mPresenter.requestViewData();
    }

    private void initView(View view) {
        mWifiPassImage = (ImageView) view.findViewById(R.id.iv_password);
        mTvSsid = (TextView) view.findViewById(R.id.tv_wifi_name);
        mEtPwd = (EditText) view.findViewById(R.id.et_wifi_pwd);

        View mOnly24GContainer = view.findViewById(R.id.ll_only_support_2_4G_tip);
        // The listener reads mPresenter only when tapped, which happens after onViewCreated has
        // assigned it just below initView.
        mOnly24GContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.goto5GExplainHelp();
            }
        });

        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Swaps the lock icon on every edit, including the programmatic setText in
                // setWifiPass. It uses the selected drawable for one or more characters and the
                // normal drawable when the field is empty.
                String content = mEtPwd.getText().toString();
                if (content.length() > 0) {
                    mWifiPassImage.setImageResource(R.drawable.config_ty_password_selected);
                } else {
                    mWifiPassImage.setImageResource(R.drawable.config_ty_password_normal);
                }
            }
        });

        mChangeWifiView = (TextView) view.findViewById(R.id.tv_wifi_switch);
        mChangeWifiView.setOnClickListener(mOnClickListener);

        mConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mConfirm.setOnClickListener(mOnClickListener);

        mCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mCancel.setOnClickListener(mOnClickListener);

        mWifiPassShow = (ImageView) view.findViewById(R.id.iv_show_hide);
        mWifiPassShow.setOnClickListener(mOnClickListener);
    }

    /**
     * Each call flips passwordOn. true selects the visible-password variation and false selects
     * the masked one, and the eye icon changes with it.
     */
    public void clickPasswordSwitch() {
        passwordOn = !passwordOn;
        if (passwordOn) {
            mWifiPassShow.setImageResource(R.drawable.config_password_on);
            // 密码可见
            mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        } else {
            mWifiPassShow.setImageResource(R.drawable.config_password_off);
            // 密码不可见
            mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        // The caret is put back after the last character so that typing continues at the end. This
        // step is skipped when the field is empty.
        if (mEtPwd.getText().length() > 0) {
            mEtPwd.setSelection(mEtPwd.getText().length());
        }
    }

    /**
     * One listener serves four views and branches on the view id. Confirm, switch Wi-Fi and cancel
     * hide the keyboard before they act, while the show/hide toggle leaves it open.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_confirm) {
                closeInputMethod();
                mPresenter.confirm();
            } else if (view.getId() == R.id.tv_wifi_switch) {
                closeInputMethod();
                useOtherWifi();
            } else if (view.getId() == R.id.tv_cancel) {
                closeInputMethod();
                mPresenter.cancel();
            } else if (view.getId() == R.id.iv_show_hide) {
                clickPasswordSwitch();
            }
        }
    };

    /**
     * Does nothing once the fragment is detached. Otherwise it hides the keyboard through the
     * focused view's window token, and only when the input method is active and some view has
     * focus. HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly on screen.
     */
    private void closeInputMethod() {
        Activity context = getActivity();
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            View currentFocusView = context.getCurrentFocus();
            if (currentFocusView != null) {
                imm.hideSoftInputFromWindow(currentFocusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.registerWifiReceiver();
        // Marks the page as in the foreground; onPause sets the flag back to true before calling
        // super.
        mPresenter.setIsBackend(false);
    }

    @Override
    public void onPause() {
        mPresenter.setIsBackend(true);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Unregisters the receiver, then lets the presenter release its own resources, both before
        // the superclass tears down the view.
        mPresenter.unRegisterWifiReceiver();
        mPresenter.onDestroy();
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_scan_config_wifi_choose, container, false);
    }

    @Override
    public void showSSID(String ssid) {
        // Placeholder values are ignored and the previous text is kept. For example, "<UNKNOWN
        // SSID>" lowercases to "<unknown ssid>" and is skipped, while "HomeNet" is displayed.
        if (ssid.toLowerCase().equals("<unknown ssid>") || ssid.toLowerCase().equals("0x") || TextUtils.isEmpty(ssid)) {
            // invalid SSID: leave the current display unchanged
        } else {
            mTvSsid.setText(ssid);
            // A valid SSID moves focus to the password field, puts the caret after any existing
            // text, and reveals the switch-Wi-Fi link.
            mEtPwd.requestFocus();
            if (!TextUtils.isEmpty(mEtPwd.getText())) {
                mEtPwd.setSelection(mEtPwd.getText().toString().length());
            }
            mChangeWifiView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean getLocationPermission() {
        return false;
    }

    @Override
    public void useOtherWifi() {
        NetUtil.useOtherWifi(getActivity());
    }

    @Override
    public void showNoWifi() {

    }

    @Override
    public void setWifiPass(String pwd) {
        mEtPwd.setText(pwd);
    }

    @Override
    public boolean getIsInitativeCheck() {
        return false;
    }

    @Override
    public String getSSID() {
        // Returns the displayed text, so if no valid SSID ever arrived this is whatever text the
        // layout started with.
        return mTvSsid.getText().toString();
    }

    @Override
    public String getPwd() {
        return mEtPwd.getText().toString();
    }

    @Override
    public void showButtonLoading(boolean show) {

    }
}
