/*
 * Starts activation of a chosen wired gateway. config asks the SDK for an activator token for the
 * current home. With a non-empty token it opens the configuration-and-result screen in WN mode
 * with the gateway bean, finishes the current screen and sends an event asking the gateway scan
 * page to close too. An empty token or a failure only shows a toast.
 */
package com.tuya.smart.deviceconfig.wired.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.wired.view.IGatewayConfigView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GatewayListPresenter extends BasePresenter {

    /**
     * Must be an Activity, because config casts it to launch and finish screens.
     */
    private Context mContext;

    public GatewayListPresenter(Context context, IGatewayConfigView iZigbeeConfigView) {
        super(context);
        mContext = context;
    }

    @SuppressLint("JavaChineseString")
    public void config(HgwBean bean) {
        long tid = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(tid, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                // An empty or null token cannot start activation, so the flow stops at a toast.
                if (!TextUtils.isEmpty(token)) {
                    DeviceConfigAndResultActivity.Companion.actionStart((Activity) mContext, "", "", token, "", "", "", bean, ConfigModeEnum.WN);
                    ((Activity) mContext).finish();
                    List<String> actions = new ArrayList<>();
                    actions.add("activity_scan_gateway");
                    // The event names the pages to close, and only the scan page is listed.
                    TuyaConfigEventSender.sentCloseOtherPageEvent(actions);
                } else {
                    ToastUtil.showToast(mContext, "token is empty.");
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ToastUtil.showToast(mContext, errorMsg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
