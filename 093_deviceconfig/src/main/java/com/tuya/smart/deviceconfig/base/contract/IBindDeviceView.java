/*
 * UI callbacks that tick each binding tip, show progress animation and switch to success.
 */
package com.tuya.smart.deviceconfig.base.contract;

import com.tuya.smart.android.mvp.view.IView;

public interface IBindDeviceView extends IView {
    void showBindDeviceSuccessTip();

    void showDeviceFindTip(String devName);

    void showConfigSuccessTip();

    void showProgressAnimation();

    void showSuccessView();
}
