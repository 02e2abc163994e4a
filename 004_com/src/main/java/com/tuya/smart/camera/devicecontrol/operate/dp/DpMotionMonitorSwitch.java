/*
 * Binds the main motion detection switch, code "motion_switch", to BaseDpOperator under
 * MOTION_MONITOR with the SWITCH sub-action.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * 移动侦测开关
 */
public class DpMotionMonitorSwitch extends BaseDpOperator {
    public final static String ID = "134";
    public final static String CODE = "motion_switch";

    public DpMotionMonitorSwitch(CameraDeviceBean cameraDevice) {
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
        return CameraNotifyModel.SUB_ACTION.SWITCH;
    }
}
