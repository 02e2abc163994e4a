/*
 * Enum operator for the motion detection sensitivity data point, code "motion_sensitivity". It
 * returns the identifiers and the MOTION_MONITOR / SENSITIVITY notify pair, and maps a
 * MotionMonitorSensitivityMode to its data point string.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.mode.MotionMonitorSensitivityMode;
import com.tuya.smart.camera.devicecontrol.operate.EnumDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * 移动侦测灵敏度
 */
public class DpMotionMonitorSensitivity extends EnumDpOperator {
    public final static String ID = "106";
    public final static String CODE = "motion_sensitivity";

    public DpMotionMonitorSensitivity(CameraDeviceBean cameraDevice) {
        super(cameraDevice);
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
        return CameraNotifyModel.ACTION.MOTION_MONITOR;
    }

    @Override
    protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.SENSITIVITY;
    }

    @Override
    protected String foundDpValue(Object modeObject) {
        if (modeObject instanceof MotionMonitorSensitivityMode) {
            return ((MotionMonitorSensitivityMode) modeObject).getDpValue();
        }
        throw new RuntimeException(new Throwable("segment fault."));
    }
}
