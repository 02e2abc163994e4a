/*
 * An EnumDpOperator for id "179" that reports under MEMORY_POINT with the
 * MEMORY_POINT_CRUISE_STATUS sub action. Before the base class builds the dps string, foundDpValue
 * turns a MemoryCruiseModeStatus into its dp value.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.mode.MemoryCruiseModeStatus;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DpMemoryCruiseStatus extends EnumDpOperator {

    public static final String ID = "179";

    public DpMemoryCruiseStatus(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected String getDpId() {
        return ID;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.MEMORY_POINT;
    }

    @Override
    protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.MEMORY_POINT_CRUISE_STATUS;
    }

    /**
     * Accepts only a MemoryCruiseModeStatus. Any other object throws a RuntimeException, and so
     * does null because instanceof is false for null, so callers of generateDps must pass that
     * type.
     */
    @Override
    protected String foundDpValue(Object modeObject) {
        if (modeObject instanceof MemoryCruiseModeStatus)
            return ((MemoryCruiseModeStatus) modeObject).getDpValue();
        else throw new RuntimeException(new Throwable("segment fault."));
    }
}
