/*
 * Adds the Wi-Fi network entry to the settings list, shown only when a device manager exists and
 * supports Wi-Fi switching; clicks use the message code handed to DevFunc, and dynamicTypeName
 * links the entry to cameraSetting_networkItem.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

public class FuncWifi extends DevFunc {
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncWifi(ITuyaMqttCameraDeviceManager iSyteNoCamera, int mMsgClick) {
        super(mMsgClick);
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public boolean isSupport() {
        return mTuyaCamera != null && mTuyaCamera.isSupportWifiSwitch();
    }

    public int getNameResId() {
        return R.string.ipc_settings_device_wf_title;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_networkItem";
    }
}
