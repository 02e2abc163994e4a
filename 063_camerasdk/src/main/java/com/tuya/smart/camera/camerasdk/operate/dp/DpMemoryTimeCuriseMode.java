/*
 * An EnumDpOperator for id "176" that reports under MEMORY_POINT with the
 * MEMORY_POINT_TIME_CRUISE_MODE sub action. Values given to the inherited generateDps must be of
 * type MemoryTimeCruiseMode. foundDpValue swaps each one for its dp value before the base class
 * builds the dps.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.mode.MemoryTimeCruiseMode;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DpMemoryTimeCuriseMode extends EnumDpOperator {
    public static final String ID = "176";

    public DpMemoryTimeCuriseMode(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    public String getDpId() {
        return ID;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.MEMORY_POINT;
    }

    @Override
    protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.MEMORY_POINT_TIME_CRUISE_MODE;
    }

    /**
     * Any argument that is not a MemoryTimeCruiseMode, null included, ends in a RuntimeException;
     * there is no fallback value.
     */
    @Override
    protected String foundDpValue(Object modeObject) {
        if (modeObject instanceof MemoryTimeCruiseMode) {
            return ((MemoryTimeCruiseMode) modeObject).getDpValue();
        } else {
            throw new RuntimeException(new Throwable("segment fault."));
        }
    }
}
