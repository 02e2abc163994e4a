/*
 * Turns actions from a hybrid web page, registered under the name "TYSmartConfig", into native
 * pairing navigation. Each execute call first reports the action through TuyaConfigEventSender and
 * then branches on the action string. The AP and EZ actions go through startRootActivity, which
 * may reopen the Wi-Fi chooser before stepping back. The BLE, QR and unknown actions only step
 * back. The HybridContext kept at construction supplies the current activity for every step.
 */
package com.tuya.smart.deviceconfig.plugin;

import android.content.Intent;

import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.jsbridge.base.component.FossilJSComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.syteno.stencil.utils.BaseActivityUtils;

public class TuyaConfigDeviceJSComponent extends FossilJSComponent {
    private HybridContext mContext;

    public TuyaConfigDeviceJSComponent(HybridContext context) {
        super(context);
        mContext = context;
    }

    @Override
    public String getName() {
        return "TYSmartConfig";
    }

    @Override
    public boolean execute(String action, String params) {
        TuyaConfigEventSender.sendJsBridgeEvent(action);
        if ("pushActivatorAPModeView".equals(action)) {
            gotoAPNextFragment();
            return true;
        } else if ("pushActivatorEZModeView".equals(action)) {
            gotoEZNextFragment();
        } else if ("pushBLEActivatorView".equals(action)) {
            gotoBleFragment();
        } else if ("pushActivatorQCModeView".equals(action)) {
            gotoQRCodeNextFragment();
        } else {
            BaseActivityUtils.back(mContext.getCurrentActivity(), 1);
        }

        return false;
    }

    private void gotoBleFragment() {
        BaseActivityUtils.back(mContext.getCurrentActivity(), 1);
    }

    private void gotoAPNextFragment() {
        startRootActivity(ConfigModeEnum.AP);
    }

    private void gotoEZNextFragment() {
        startRootActivity(ConfigModeEnum.EZ);
    }

    private void gotoQRCodeNextFragment() {
        BaseActivityUtils.back(mContext.getCurrentActivity(), 1);
    }

    private void startRootActivity(ConfigModeEnum type) {
        // The retry flag comes from the intent of the activity hosting the page;
        // ConfigFailureActivity.gotoStepHelp puts the same key, set to true, into the bundle it
        // routes to the web page.
        Intent intentSource = mContext.getCurrentActivity().getIntent();
        boolean isFromRetry = false;
        if (intentSource != null) {
            isFromRetry = intentSource.getBooleanExtra("extra_from_retry", false);
        }
        if (isFromRetry) {
            // 从重试配网页面进来的，重新打开选择wifi页面
            WorkWifiChooseActivity.Companion.actionRestart(mContext.getCurrentActivity(), WorkWifiChooseActivity.RestartWifiChooseType.H5_RETRY, type);
        }

        // This runs whether or not the chooser was restarted.
        BaseActivityUtils.back(mContext.getCurrentActivity(), 1);
    }


}
