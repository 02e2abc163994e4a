/*
 * Maps dp "195" ("ipc_siren_volume") to the SIREN_VOLUME action and relies on BaseDpOperator for
 * sending dps and reporting results.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpSirenAdjustVolume extends BaseDpOperator {

    public static final String CODE = "ipc_siren_volume";
    public static final String ID = "195";

    public DpSirenAdjustVolume(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected String getDpCode() {
        return CODE;
    }

    @Override
    public String getDpId() {
        return ID;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        // Events carry the base default sub-action, since getNotifySubAction is not overridden
        // here.
        return CameraNotifyModel.ACTION.SIREN_VOLUME;
    }
}
