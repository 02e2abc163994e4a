/*
 * Wi-Fi selection screen for mesh setup that keeps the base presenter but overrides checkWifiInfo
 * to pass the fixed code 1004 with the entered ssid and password.
 */
package com.tuya.smart.config.mesh.fragment;

import com.tuya.smart.deviceconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;

public class MeshNewWifiChooseFragment extends WifiChooseFragment {
    @Override
    protected WifiChooseFragmentPresenter getPresenter() {
        return new WifiChooseFragmentPresenter(getActivity(), this, this, false) {
            @Override
            protected void checkWifiInfo() {
                super.checkWifiInfo(1004, ssid, passWord);
            }
        };
    }
}
