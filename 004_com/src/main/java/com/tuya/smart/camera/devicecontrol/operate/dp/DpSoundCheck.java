/*
 * Binds dp "139" ("decibel_switch") to the SOUND_SWITCH action and uses BaseDpOperator for all
 * sending and reporting.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpSoundCheck extends BaseDpOperator {

    public static final String CODE = "decibel_switch";
    public static final String ID = "139";

    public DpSoundCheck(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    public String getDpId() {
        return ID;
    }

    @Override
    protected String getDpCode() {
        return CODE;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        // The default sub-action applies, because none is overridden here.
        return CameraNotifyModel.ACTION.SOUND_SWITCH;
    }
}
