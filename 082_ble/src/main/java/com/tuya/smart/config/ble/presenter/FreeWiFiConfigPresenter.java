/*
 * Runs the Wi-Fi config flow for one device identified by devUUID. First it shows a Wi-Fi chooser
 * fragment, and it swaps in a progress fragment once the chooser posts the SSID and password on
 * the SDK event bus. Progress events on the same bus are filtered by UUID and reported to the view
 * as success or failure. The constructor registers with the event bus and destroy unregisters, so
 * each instance needs one destroy call. mSsid and mPassword are stored when a network is chosen
 * and read again when a success event arrives.
 */
package com.tuya.smart.config.ble.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.config.ble.action.SingleBleServiceManager;
import com.tuya.smart.config.ble.activity.FreeWifiConfigProgressFragment;
import com.tuya.smart.config.ble.event.ConfigProcessEvent;
import com.tuya.smart.config.ble.event.type.ConfigProcessEventModel;
import com.tuya.smart.config.ble.view.IWifiContract;
import com.tuya.smart.deviceconfig.auto.fragment.ScanConfigWifiChooseFragment;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

public class FreeWiFiConfigPresenter implements IWifiContract.Presenter, DevConfigChangeFragmentEvent, ConfigProcessEvent {

    private final static String TAG = "FreeWiFiConfigPresenter";
    private IWifiContract.View mView;
    private String deviceId;
    private String mSsid;
    private String mPassword;
    private String deviceName;
    private String devUUID;

    public FreeWiFiConfigPresenter(IWifiContract.View mView, String devUUID) {
        this.mView = mView;
        this.devUUID = devUUID;
        mView.setPresenter(this);
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void start() {
        Bundle bundle = new Bundle();
        ScanConfigWifiChooseFragment wifiChooseFragment = new ScanConfigWifiChooseFragment();
        // 5 GHz networks are allowed only when the device's config flag equals 1.
        bundle.putBoolean("is_support_5g_wifi", SingleBleServiceManager.getConfigDeviceFlag(devUUID) == 1);
        wifiChooseFragment.setArguments(bundle);
        // This goes into the bundle already handed to the fragment, so it shares the same Bundle
        // object.
        bundle.putInt("config_type", ConfigModeEnum.EZ.getType());
        mView.initFragment(wifiChooseFragment);
    }

    @Override
    public void destroy() {
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * Called by the event bus on the main thread. Only EZ_WIFI_INFO_NEXT is handled, and a null
     * bundle is ignored.
     */
    public void onEventMainThread(DevConfigSwitchFragmentEventModel switchFragmentEventModel) {
        switch (switchFragmentEventModel.getSwitchStatus()) {
            case DevConfigSwitchFragmentEventModel.EZ_WIFI_INFO_NEXT:
                //接收选择 WiFi 页面传递过来的数据
                Bundle bundle = switchFragmentEventModel.getBundle();
                if (bundle != null) {
                    mSsid = bundle.getString("extra_key_ssid");
                    mPassword = bundle.getString("extra_key_pwd");
                    Bundle progressBundle = new Bundle();
                    progressBundle.putString("INTENT_CONFIG_DEV_SSID", mSsid);
                    progressBundle.putString("INTENT_CONFIG_DEV_PASSWORD", mPassword);
                    progressBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
                    // The UUID is passed to the progress fragment so its progress events can be
                    // matched against devUUID in onEvent.
                    progressBundle.putString("key_device_uuid", devUUID);
                    FreeWifiConfigProgressFragment progressFragment = new FreeWifiConfigProgressFragment();
                    progressFragment.setArguments(progressBundle);
                    mView.replaceFragment(progressFragment);
                }

                break;
        }
    }

    @Override
    public void onEvent(final ConfigProcessEventModel configProcessEventModel) {
        L.e(TAG, "onEvent: " + configProcessEventModel);
        // Events for other devices are dropped; TextUtils.equals also treats two null UUIDs as
        // equal.
        if (TextUtils.equals(devUUID, configProcessEventModel.getUUID())) {
            deviceId = configProcessEventModel.getDevId();
            deviceName = configProcessEventModel.getDeviceName();
            devUUID = configProcessEventModel.getUUID();
            if (configProcessEventModel.getConfigStatus() == ConfigProcessEventModel.CONFIG_STATUS.SUCCESS) {
                if (!TextUtils.isEmpty(mPassword) && !TextUtils.isEmpty(mSsid)) {
                    // The password is kept under "TY_WIFI_PASSWD" plus the SSID, and only when
                    // both are non-empty, so an open network is never stored.
                    PreferencesGlobalUtil.set("TY_WIFI_PASSWD" + mSsid, mPassword);
                }
                // The message argument is always empty, whether the result is success or failure.
                mView.onConfigResult(true, "", deviceId, devUUID, deviceName);
            } else {
                mView.onConfigResult(false, "", deviceId, devUUID, deviceName);
            }
        }
    }

}
