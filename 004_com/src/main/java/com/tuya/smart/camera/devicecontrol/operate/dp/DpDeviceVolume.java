/*
 * Binds dp id "160" and code "basic_device_volume" to the VOICE_VOLUME_SETTING notify action,
 * giving BaseDpOperator these three values through its overrides.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpDeviceVolume extends BaseDpOperator {
    public static final String ID = "160";
    public static final String CODE = "basic_device_volume";

    /**
     * Only forwards the device bean; nothing here changes how the value is stored or read.
     */
    public DpDeviceVolume(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected String getDpId() {
        return ID;
    }

    @Override
    protected String getDpCode() {
        return CODE;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.VOICE_VOLUME_SETTING;
    }
}
