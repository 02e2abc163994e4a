/*
 * Binds the motion tracking switch, code "motion_tracking", to BaseDpOperator with the
 * MOTION_TRACKING action and the SWITCH sub-action.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * 移动追踪开关
 *
 */
public class DpMotionTrackingSwitch extends BaseDpOperator {
    public final static String ID = "161";
    public final static String CODE = "motion_tracking";

    public DpMotionTrackingSwitch(CameraDeviceBean cameraDevice) {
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
        return CameraNotifyModel.ACTION.MOTION_TRACKING;
    }

    @Override
    protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.SWITCH;
    }
}
