/*
 * Settings entry that opens SD card configuration. It is shown only when the device reports SD
 * card status and that status is an Integer other than 5; any other status type, or no status
 * support, hides it.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.R;

public class FuncSDSetting extends DevFunc {

    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncSDSetting(int msgClick, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(msgClick);
        mTuyaCamera = iSyteNoCamera;
    }

    public int getNameResId() {
        return R.string.ipc_sdcard_settings;
    }

    @Override
    public boolean isSupport() {
        // mTuyaCamera is used without a null check, so the constructor must be given a device
        // manager.
        if (mTuyaCamera.isSupportSDcardStatus()) {
            Object object = mTuyaCamera.getSDCardStatusValue();
            if (object instanceof Integer) {
                int sdcardStatus = (int) object;
                return sdcardStatus != 5;
            }
        }
        return false;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_storageCfgItem";
    }
}
