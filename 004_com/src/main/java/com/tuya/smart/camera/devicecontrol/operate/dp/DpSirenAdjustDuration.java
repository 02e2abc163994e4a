/*
 * Maps dp "194" ("ipc_siren_duration") to the SIREN_DURATION notify action; value handling and
 * events come from BaseDpOperator.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpSirenAdjustDuration extends BaseDpOperator {

    public static final String CODE = "ipc_siren_duration";
    public static final String ID = "194";

    public DpSirenAdjustDuration(CameraDeviceBean deviceBean) {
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
        // getNotifySubAction is not overridden, so the base class's default sub-action is used.
        return CameraNotifyModel.ACTION.SIREN_DURATION;
    }
}
