/*
 * Binds the automatic siren data point, code "ipc_auto_siren", to BaseDpOperator with the
 * TRIGGER_SIREN action and no sub-action. Its getters stay protected.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * 触发警报
 */
public class DpMotionMonitorTriggerSiren extends BaseDpOperator {
    public final static String ID = "120";
    public final static String CODE = "ipc_auto_siren";

    public DpMotionMonitorTriggerSiren(CameraDeviceBean cameraDevice) {
        super(cameraDevice);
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
        return CameraNotifyModel.ACTION.TRIGGER_SIREN;
    }
}
