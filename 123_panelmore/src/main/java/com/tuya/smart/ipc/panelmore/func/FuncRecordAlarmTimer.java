/*
 * Declares the SD-card timer settings entry and relies on DevFunc, with the constructor's click
 * message code, for display and clicks. It is offered only when a camera manager exists and the
 * camera supports the SD-card record switch.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

public class FuncRecordAlarmTimer extends DevFunc {

    private ITuyaMqttCameraDeviceManager mISyteNoCamera;

    public FuncRecordAlarmTimer(int mMsgClick, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(mMsgClick);
        mISyteNoCamera = iSyteNoCamera;
    }

    @Override
    public String getId() {
        return "FuncRecordAlarmTimer";
    }

    public int getNameResId() {
        return R.string.ipc_sdcard_timer_settings;
    }

    @Override
    public boolean isSupport() {
        return null != mISyteNoCamera && mISyteNoCamera.isSupportSdCardRecordSwitch();
    }
}
