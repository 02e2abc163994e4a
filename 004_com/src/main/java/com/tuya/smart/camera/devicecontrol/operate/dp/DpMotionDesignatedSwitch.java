/*
 * Binds the designated-area motion detection switch, code "motion_area_switch", to BaseDpOperator
 * under MOTION_MONITOR with the MOTION_SWITCH sub-action.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/** 指定画面侦侧开关*/
public class DpMotionDesignatedSwitch extends BaseDpOperator {
    public final static String ID = "168";
    public final static String CODE = "motion_area_switch";

    public DpMotionDesignatedSwitch(CameraDeviceBean cameraDevice) {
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
        return CameraNotifyModel.SUB_ACTION.MOTION_SWITCH;
    }
}
