/*
 * Binds the timed-interval motion detection data point, code "motion_timer_setting", to
 * BaseDpOperator under MOTION_MONITOR with the TIME_PIECE sub-action.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * 定时间隔开关
 */
public class DpMotionMonitorOpenTimePiece extends BaseDpOperator {
    /**
     * The id "114" and this code differ from those of the all-time switch ("135",
     * "motion_timer_switch"), even though both codes are named after the motion timer.
     */
    public final static String ID = "114";
    public final static String CODE = "motion_timer_setting";

    public DpMotionMonitorOpenTimePiece(CameraDeviceBean cameraDevice) {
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
        return CameraNotifyModel.SUB_ACTION.TIME_PIECE;
    }
}
