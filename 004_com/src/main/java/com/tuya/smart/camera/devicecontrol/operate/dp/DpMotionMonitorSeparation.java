/*
 * Enum operator for the motion detection interval data point, code "motion_interval", under
 * MOTION_MONITOR with the SEPARATION sub-action. Unlike the other enum operators here, it checks
 * for no mode type when building its value.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.EnumDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * 移动侦测间隔时间
 */
public class DpMotionMonitorSeparation extends EnumDpOperator {
    public final static String ID = "133";
    public final static String CODE = "motion_interval";

    public DpMotionMonitorSeparation(CameraDeviceBean cameraDevice) {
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
        return CameraNotifyModel.SUB_ACTION.SEPARATION;
    }

    @Override
    protected String foundDpValue(Object modeObject) {
        return String.valueOf(modeObject);
    }
}
