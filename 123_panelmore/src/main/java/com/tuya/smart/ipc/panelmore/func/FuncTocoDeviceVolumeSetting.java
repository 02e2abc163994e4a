/*
 * Volume entry for toco media-stream devices, offered only when the device manager reports
 * support; it builds no rows of its own.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

/**
 * toco媒体流设备音量设置
 */

public class FuncTocoDeviceVolumeSetting extends DevFunc {

    private ITuyaMqttCameraDeviceManager mSyteNoCamera;

    public FuncTocoDeviceVolumeSetting(int mMsgClick, ITuyaMqttCameraDeviceManager syteNoCamera) {
        super(mMsgClick);
        mSyteNoCamera = syteNoCamera;
    }

    @Override
    public boolean isSupport() {
        // There is no null check, so the manager passed to the constructor must be non-null.
        return mSyteNoCamera.isSupportTocoDeviceVolume();
    }

    public int getNameResId() {
        return R.string.ipc_settings_volume;
    }
}
