/*
 * Adds a power settings entry whose visibility follows the camera manager's electric support flag,
 * passing the click message value to the base class and returning a fixed dynamic type name.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

public class FuncDevElectric extends DevFunc {

    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncDevElectric(ITuyaMqttCameraDeviceManager iSyteNoCamera, int mMsgClick) {
        super(mMsgClick);
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public boolean isSupport() {
        // The manager stored at construction must be non-null, since it is dereferenced without a
        // check.
        return mTuyaCamera.isSupportElectric();
    }

    public int getNameResId() {
        return R.string.ipc_electric_title;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_powerCfgItem";
    }
}
