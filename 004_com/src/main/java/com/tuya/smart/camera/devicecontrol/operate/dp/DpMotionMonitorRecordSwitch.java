/*
 * Binds the motion detection local recording switch, code "motion_record", to BaseDpOperator under
 * MOTION_MONITOR with the RECORD_NATIVE sub-action.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * 移动侦测本地录像开关
 */
public class DpMotionMonitorRecordSwitch extends BaseDpOperator {
    public final static String ID = "113";
    public final static String CODE = "motion_record";

    public DpMotionMonitorRecordSwitch(CameraDeviceBean cameraDevice) {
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
        return CameraNotifyModel.SUB_ACTION.RECORD_NATIVE;
    }
}
