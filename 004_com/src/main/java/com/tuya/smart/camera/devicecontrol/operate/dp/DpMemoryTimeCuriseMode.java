/*
 * Enum operator for the timed cruise mode data point, code "cruise_time_mode". It returns the
 * identifiers and the MEMORY_POINT / MEMORY_POINT_TIME_CRUISE_MODE notify pair, and converts a
 * MemoryTimeCruiseMode into its data point string.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.mode.MemoryTimeCruiseMode;
import com.tuya.smart.camera.devicecontrol.operate.EnumDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * 记忆点定时巡航模式
 */
public class DpMemoryTimeCuriseMode extends EnumDpOperator {
    public final static String ID = "176";
    public final static String CODE = "cruise_time_mode";

    public DpMemoryTimeCuriseMode(CameraDeviceBean cameraDevice) {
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
        return CameraNotifyModel.ACTION.MEMORY_POINT;
    }

    @Override
    protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.MEMORY_POINT_TIME_CRUISE_MODE;
    }

    @Override
    protected String foundDpValue(Object modeObject) {
        if (modeObject instanceof MemoryTimeCruiseMode) {
            return ((MemoryTimeCruiseMode) modeObject).getDpValue();
        }
        throw new RuntimeException(new Throwable("segment fault."));
    }
}
