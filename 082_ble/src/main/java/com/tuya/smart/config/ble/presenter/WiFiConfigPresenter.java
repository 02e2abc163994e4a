/*
 * Drives the screens of a Wi-Fi setup flow for one device identified by a UUID, swapping fragments
 * in the view as events arrive. start shows the network chooser. A switch-fragment event carrying
 * the chosen SSID, password and token then moves to the progress screen. A config-process event
 * for the same UUID finally shows either a success screen or a failure dialog. The chosen SSID and
 * password stay in fields so the password can be cached after success. The constructor registers
 * with the SDK event bus and destroy unregisters, so destroy must be called to stop delivery.
 */
package com.tuya.smart.config.ble.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.ble.api.ConfigErrorBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.config.ble.R;
import com.tuya.smart.config.ble.activity.BleWifiChooseFragment;
import com.tuya.smart.config.ble.activity.WifiConfigProgressFragment;
import com.tuya.smart.config.ble.activity.WifiDeviceSuccessFragment;
import com.tuya.smart.config.ble.event.ConfigProcessEvent;
import com.tuya.smart.config.ble.event.type.ConfigProcessEventModel;
import com.tuya.smart.config.ble.view.IWifiContract;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.utils.UrlUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

public class WiFiConfigPresenter implements IWifiContract.Presenter, DevConfigChangeFragmentEvent, ConfigProcessEvent {

    private static final String TAG = "WiFiConfigPresenter";
    private IWifiContract.View mView;
    private Activity context;
    private String mSsid;
    private String mPassword;
    private String devUUID;
    private String deviceId;
    private String deviceName;
    private boolean mSupport5G;

    private Dialog mDialog;
    /**
     * Set while the failure dialog is up so repeated failure events do not stack dialogs; either
     * dialog button clears it, and so does the start of a new attempt.
     */
    private boolean isReadyDialog = false;

    public WiFiConfigPresenter(Activity context, IWifiContract.View view, String deviceUUID, boolean support5G) {
        this.context = context;
        this.mView = view;
        this.devUUID = deviceUUID;
        this.mSupport5G = support5G;
        // Binds the view to this presenter before any fragment is shown.
        mView.setPresenter(this);
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void start() {
        Bundle bundle = new Bundle();
        BleWifiChooseFragment fragment = new BleWifiChooseFragment();
        bundle.putBoolean("key_support_5G", mSupport5G);
        fragment.setArguments(bundle);
        bundle.putInt("config_type", ConfigModeEnum.EZ.getType());
        mView.initFragment(fragment);
    }

    @Override
    public void destroy() {
        TuyaSdk.getEventBus().unregister(this);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void onEventMainThread(DevConfigSwitchFragmentEventModel event) {
        // Only the next-step event from the network chooser is handled; other switch statuses are
        // ignored, as is a next-step event with no bundle.
        if (event.getSwitchStatus() == DevConfigSwitchFragmentEventModel.EZ_WIFI_INFO_NEXT) {
            //获取wifi选择跳转输入密码页面的成功
            Bundle data = event.getBundle();
            if (data != null) {
                Bundle bundle = new Bundle();
                mSsid = data.getString("extra_key_ssid");
                mPassword = data.getString("extra_key_pwd");
                bundle.putString("INTENT_CONFIG_DEV_SSID", mSsid);
                bundle.putString("INTENT_CONFIG_DEV_PASSWORD", mPassword);
                bundle.putString("INTENT_CONFIG_DEV_TOKEN", data.getString("extra_key_token"));
                bundle.putString("key_device_uuid", devUUID);
                // A fresh attempt starts here, so a failure dialog must be allowed to appear
                // again.
                isReadyDialog = false;
                WifiConfigProgressFragment fragment = new WifiConfigProgressFragment();
                fragment.setArguments(bundle);
                mView.replaceFragment(fragment);
            }
        }
    }

    @Override
    public void onEvent(ConfigProcessEventModel event) {
        L.e(TAG, "onEvent: " + event);
        // Events for other devices are ignored; TextUtils.equals also treats two null UUIDs as
        // equal.
        if (TextUtils.equals(devUUID, event.getUUID())) {
            deviceId = event.getDevId();
            deviceName = event.getDeviceName();
            devUUID = event.getUUID();
            if (event.getConfigStatus() == ConfigProcessEventModel.CONFIG_STATUS.SUCCESS) {
                Bundle bundle = new Bundle();
                bundle.putString("key_deviceId", deviceId);
                bundle.putString("key_deviceName", deviceName);
                bundle.putString("key_uuid", devUUID);
                // The cache key is built from the SSID, e.g. SSID "Home" gives "TY_WIFI_PASSWD"
                // followed by "Home"; nothing is stored if either the SSID or the password is
                // empty or null.
                if (!TextUtils.isEmpty(mPassword) && !TextUtils.isEmpty(mSsid)) {
                    //这里进行密码缓存
                    PreferencesGlobalUtil.set("TY_WIFI_PASSWD" + mSsid, mPassword);
                }
                WifiDeviceSuccessFragment fragment = new WifiDeviceSuccessFragment();
                fragment.setArguments(bundle);
                mView.replaceFragment(fragment);
            } else {
                // A device that is already bound is routed to the success screen with the error
                // details rather than shown as a failure.
                if (event.getErrorBean() != null && TextUtils.equals(event.getErrorBean().errorCode, "DEVICE_ALREADY_BIND")) {
                    jumpToSuccessFragment(event.getErrorBean());
                } else {
                    showFailureTip(event.getMsg());
                }
            }
        }
    }

    /**
     * The success fragment gets the error fields here instead of the device id and name, so it
     * receives a different set of keys than on the plain success path.
     */
    private void jumpToSuccessFragment(ConfigErrorBean errorBean){
        Bundle bundle = new Bundle();
        bundle.putString("key_error_code", errorBean.errorCode);
        bundle.putString("key_error_devId", errorBean.devId);
        bundle.putString("key_error_msg", errorBean.errorMsg);
        bundle.putString("key_error_iconUrl", errorBean.iconUrl);
        bundle.putString("key_error_name", errorBean.name);
        WifiDeviceSuccessFragment fragment = new WifiDeviceSuccessFragment();
        fragment.setArguments(bundle);
        mView.replaceFragment(fragment);
    }

    private void showFailureTip(String msg) {
        // Returns early while a failure dialog is already showing.
        if(isReadyDialog) return;
        isReadyDialog = true;
        mDialog = FamilyDialogUtils.showConfirmAndCancelDialog(
                context,
                context.getString(R.string.ty_simple_confirm_title),
                context.getString(R.string.ty_ez_status_failed_android),
                context.getString(R.string.ty_ez_status_failed_know),
                context.getString(R.string.ty_ez_help),
                false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        isReadyDialog = false;
                        context.finish();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        isReadyDialog = false;
                        getDomainUrl();
                        return false;
                    }
                });
    }

    private void getDomainUrl() {
        // The full-page loading view is hidden again in both the success and the error callback.
        ProgressUtils.showLoadingViewFullPage(context);
        String bizCode = "faq";
        String key = "mesh4";
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey(bizCode, key, new IQurryDomainCallback() {
            @Override
            public void onSuccess(String domain) {
                ProgressUtils.hideLoadingViewFullPage();
                goForHelp(domain);
            }

            @Override
            public void onError(String code, String error) {
                ProgressUtils.hideLoadingViewFullPage();
                // On failure the SDK's error text is shown as a toast and no page opens.
                ToastUtil.showToast(context, error);
            }
        });
    }

    private void goForHelp(String url) {
        // Opens the resolved domain as a help page titled with the help string.
        UrlUtil.gotoHelpUrl(context, url, context.getString(R.string.ty_ez_help));
    }
}
