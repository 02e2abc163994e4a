/*
 * Enum operator for the memory-point cruise status data point, id "179" and code "cruise_status".
 * It returns the identifiers and the MEMORY_POINT / MEMORY_POINT_CRUISE_STATUS notify pair, and
 * maps a MemoryCruiseModeStatus to its data point string.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.mode.MemoryCruiseModeStatus;
import com.tuya.smart.camera.devicecontrol.operate.EnumDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * 记忆点巡航状态
 */
public class DpMemoryCruiseStatus extends EnumDpOperator {
    public final static String ID = "179";
    public final static String CODE = "cruise_status";

    public DpMemoryCruiseStatus(CameraDeviceBean cameraDevice) {
        super(cameraDevice);
    }

    @Override
    protected String getDpId() {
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
        return CameraNotifyModel.SUB_ACTION.MEMORY_POINT_CRUISE_STATUS;
    }

    @Override
    protected String foundDpValue(Object modeObject) {
        if (modeObject instanceof MemoryCruiseModeStatus) {
            return ((MemoryCruiseModeStatus) modeObject).getDpValue();
        }
        throw new RuntimeException(new Throwable("segment fault."));
    }
}
