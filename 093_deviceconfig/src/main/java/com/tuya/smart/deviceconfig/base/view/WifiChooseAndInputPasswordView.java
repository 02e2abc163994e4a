package com.tuya.smart.deviceconfig.base.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;

/**
 * The Wi-Fi the device should join: its name (filled from the phone's Wi-Fi and then locked, or typed when the
 * phone is on none), a way to change it, and its password; below them the tips for a wrong password, Wi-Fi off or
 * location not allowed.
 */
public class WifiChooseAndInputPasswordView extends LinearLayout {

    /** Asked to choose another Wi-Fi. */
    public interface OnChangeWifiListener {
        void onChangeWifi();
    }

    /** Told when the typed name changes. */
    public interface OnSsidChangeListener {
        void onSsidChange();
    }

    /** Asked to allow location (needed to read the Wi-Fi name). */
    public interface OnClickPermissionListener {
        void onClickPermission();
    }

    private final EditText mSsid;
    private final EditText mPassword;
    private final TextView mErrorTip;
    private final TextView mNoWifiTip;
    private final TextView mPermissionTip;
    private OnSsidChangeListener mOnSsidChangeListener;

    public WifiChooseAndInputPasswordView(Context context) {
        this(context, null);
    }

    public WifiChooseAndInputPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.config_view_wifi_choose_and_input_password, this, true);
        mSsid = findViewById(R.id.etWifiSsid);
        mPassword = findViewById(R.id.etWifiPassword);
        mErrorTip = findViewById(R.id.tvWifiPasswordError);
        mNoWifiTip = findViewById(R.id.tvNoWifiTip);
        mPermissionTip = findViewById(R.id.tvPermissionTip);
        mSsid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mOnSsidChangeListener != null) {
                    mOnSsidChangeListener.onSsidChange();
                }
            }
        });
        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mErrorTip.setVisibility(GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public String getSsid() {
        return mSsid.getText().toString();
    }

    public void setSsid(String ssid) {
        mSsid.setText(ssid);
    }

    public String getPassword() {
        return mPassword.getText().toString();
    }

    public void setPassword(String password) {
        mPassword.setText(password);
    }

    /** Whether the name is typed (the phone is on no Wi-Fi) rather than taken from the phone. */
    public boolean isETSsidEnable() {
        return mSsid.isEnabled();
    }

    public void disableInputSsid() {
        mSsid.setEnabled(false);
    }

    public void enableInputSsid() {
        mSsid.setEnabled(true);
    }

    public void showErrorTip() {
        mErrorTip.setVisibility(VISIBLE);
    }

    public void showNoWifiTip(boolean isShow) {
        mNoWifiTip.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void showNoPermissionTip(boolean isShow) {
        mPermissionTip.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setOnChangeWifiListener(OnChangeWifiListener listener) {
        findViewById(R.id.tvChangeWifi).setOnClickListener(v -> listener.onChangeWifi());
    }

    public void setOnSsidChangeListener(OnSsidChangeListener listener) {
        mOnSsidChangeListener = listener;
    }

    public void setOnClickPermissionListener(OnClickPermissionListener listener) {
        mPermissionTip.setOnClickListener(v -> listener.onClickPermission());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mPassword.setEnabled(enabled);
    }

}
