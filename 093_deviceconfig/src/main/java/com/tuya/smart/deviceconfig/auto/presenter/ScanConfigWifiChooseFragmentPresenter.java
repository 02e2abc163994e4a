/*
 * Takes the Wi-Fi name and password the view holds and passes them, with code 1004, to the base
 * presenter's three-argument checkWifiInfo when the user confirms. The no-argument checkWifiInfo
 * hook is overridden to do nothing.
 */
package com.tuya.smart.deviceconfig.auto.presenter;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.contract.IWifiChooseView;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;
import com.syteno.stencil.base.fragment.BaseFragment;

public class ScanConfigWifiChooseFragmentPresenter extends WifiChooseFragmentPresenter {

    public ScanConfigWifiChooseFragmentPresenter(Context context, IWifiChooseView view, BaseFragment fragment, boolean isSupport5GWifi) {
        super(context, view, fragment, isSupport5GWifi);
    }

    @Override
    protected void checkWifiInfo() {

    }

    @Override
    public void confirm() {
        String ssid = mView.getSSID();
        String passWord = mView.getPwd();
        checkWifiInfo(1004, ssid, passWord);
    }
}
