/*
 * Shows the Wi-Fi choice screen for BLE configuration. It reads a 5 GHz support flag from its
 * arguments and passes it to its presenter. The presenter's Wi-Fi check sends the fixed code 1004
 * with the entered ssid and passWord.
 */
package com.tuya.smart.config.ble.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tuya.smart.deviceconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;

public class BleWifiChooseFragment extends WifiChooseFragment {

    /**
     * Stays false when there are no arguments or no "key_support_5G" entry; getPresenter sees the
     * argument value only after onCreate has run.
     */
    private boolean support5G = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            support5G = getArguments().getBoolean("key_support_5G", false);
        }
    }

    @Override
    protected WifiChooseFragmentPresenter getPresenter() {
        return new WifiChooseFragmentPresenter(getActivity(), this, this, support5G) {

            @Override
            protected void checkWifiInfo() {
                checkWifiInfo(1004,ssid,passWord);
            }

        };
    }
}
