/*
 * Enum data point that reports DOOE_BELL_RING_EXIST_STATUS events; a DoorBellRingMode is turned
 * into its dp value string when a value is set.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.mode.DoorBellRingMode;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Dp=155    door bell ring exist status
 */
public class DpDoorBellRingExistStatus extends EnumDpOperator {
    public static final String ID = "155";

    public DpDoorBellRingExistStatus(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    public String getDpId() {
        return ID;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.DOOE_BELL_RING_EXIST_STATUS;
    }

    /**
     * Only a DoorBellRingMode is accepted; null or any other type throws a RuntimeException rather
     * than producing a dp value.
     */
    @Override
    protected String foundDpValue(Object modeObject) {
        if (modeObject instanceof DoorBellRingMode) {
            return ((DoorBellRingMode) modeObject).getDpValue();
        }

        throw new RuntimeException(new Throwable("segment fault."));
    }
}
