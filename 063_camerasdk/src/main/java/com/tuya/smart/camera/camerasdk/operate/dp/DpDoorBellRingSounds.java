/*
 * Enum data point that reports DOOR_BELL_RING_SOUNDS_SELECT events; a DoorBellRingSoundsMode
 * supplies the dp value string written for a selection.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.mode.DoorBellRingSoundsMode;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Dp= 156  door bell ring sound selection
 */
public class DpDoorBellRingSounds extends EnumDpOperator {
    public static final String ID = "156";

    public DpDoorBellRingSounds(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    public String getDpId() {
        return ID;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.DOOR_BELL_RING_SOUNDS_SELECT;
    }

    /**
     * Only a DoorBellRingSoundsMode is accepted; null or any other object throws a
     * RuntimeException instead of returning a value.
     */
    @Override
    protected String foundDpValue(Object modeObject) {
        if (modeObject instanceof DoorBellRingSoundsMode) {
            return ((DoorBellRingSoundsMode) modeObject).getDpValue();
        }

        throw new RuntimeException(new Throwable("segment fault."));
    }
}
