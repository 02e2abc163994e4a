/*
 * A BaseDpOperator for id "168" that reports as MOTION_MONITOR with the MOTION_SWITCH sub action;
 * reading and writing the value is left to the base class.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DpMotionDesignatedSwitch extends BaseDpOperator {

    public static final String ID = "168";

    public DpMotionDesignatedSwitch(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    public String getDpId() {
        return ID;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.MOTION_MONITOR;
    }

    /**
     * This class shares MOTION_MONITOR with the screen setting and sensitivity operators, so the
     * sub action is the part that differs.
     */
    @Override
    protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.MOTION_SWITCH;
    }
}
