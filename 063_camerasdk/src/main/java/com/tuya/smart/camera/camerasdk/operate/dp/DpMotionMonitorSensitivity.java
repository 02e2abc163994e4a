/*
 * An EnumDpOperator for id "106" that reports as MOTION_MONITOR with the SENSITIVITY sub action.
 * The inherited generateDps first calls foundDpValue, which takes a MotionMonitorSensitivityMode
 * and returns its dp value; the base class then builds the dps from that value. The range list
 * comes from EnumDpOperator.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.mode.MotionMonitorSensitivityMode;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DpMotionMonitorSensitivity extends EnumDpOperator {

    public static final String ID = "106";

    public DpMotionMonitorSensitivity(DeviceBean deviceBean) {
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

    @Override
    protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.SENSITIVITY;
    }

    /**
     * Null or any other type throws a RuntimeException.
     */
    @Override
    protected String foundDpValue(Object modeObject) {
        if (modeObject instanceof MotionMonitorSensitivityMode) return ((MotionMonitorSensitivityMode) modeObject).getDpValue();
        else throw new RuntimeException(new Throwable("segment fault."));
    }
}
