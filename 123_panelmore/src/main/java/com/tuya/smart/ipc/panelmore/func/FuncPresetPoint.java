/*
 * Supplies the preset-point management entry; display and click handling come from DevFunc with
 * the message code passed to the constructor. The entry is offered only when a camera manager was
 * given and it reports preset-point switch support.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

public class FuncPresetPoint extends DevFunc {

    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncPresetPoint(ITuyaMqttCameraDeviceManager iSyteNoCamera, int mMsgClick) {
        super(mMsgClick);
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public boolean isSupport() {
        return null != mTuyaCamera && mTuyaCamera.isSupportPresetPointSwitch();
    }

    public int getNameResId() {
        return R.string.ipc_settings_preset_point_manage;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_presentPointCfgItem";
    }
}
