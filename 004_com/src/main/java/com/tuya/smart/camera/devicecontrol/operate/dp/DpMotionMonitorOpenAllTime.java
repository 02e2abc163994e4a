/*
 * Binds the all-time motion detection switch, code "motion_timer_switch", to BaseDpOperator under
 * MOTION_MONITOR with the ALL_TIME sub-action.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * 全时段开关开启
 */
public class DpMotionMonitorOpenAllTime extends BaseDpOperator {
    public final static String ID = "135";
    public final static String CODE = "motion_timer_switch";

    public DpMotionMonitorOpenAllTime(CameraDeviceBean cameraDevice) {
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
        return CameraNotifyModel.SUB_ACTION.ALL_TIME;
    }
}
