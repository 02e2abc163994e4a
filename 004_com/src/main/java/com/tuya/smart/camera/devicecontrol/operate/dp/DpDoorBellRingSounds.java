/*
 * Binds dp "156" / "chime_ring_tune" to the DOOR_BELL_RING_SOUNDS_SELECT action for
 * EnumDpOperator, and maps a DoorBellRingSoundsMode to the value that goes with this dp.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingSoundsMode;
import com.tuya.smart.camera.devicecontrol.operate.EnumDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpDoorBellRingSounds extends EnumDpOperator {
    public static final String ID = "156";
    public static final String CODE = "chime_ring_tune";

    public DpDoorBellRingSounds(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    /**
     * Widened to public, so outside code holding an instance can read the id.
     */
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
        return CameraNotifyModel.ACTION.DOOR_BELL_RING_SOUNDS_SELECT;
    }

    /**
     * Accepts only a DoorBellRingSoundsMode and returns its getDpValue(); any other object, null
     * included, fails the instanceof check and ends in a RuntimeException wrapping a Throwable, so
     * callers must pass exactly this mode type.
     */
    @Override
    protected String foundDpValue(Object modeObject) {
        if (modeObject instanceof DoorBellRingSoundsMode) {
            DoorBellRingSoundsMode doorBellRingSoundsMode = (DoorBellRingSoundsMode) modeObject;
            return doorBellRingSoundsMode.getDpValue();
        }
        throw new RuntimeException(new Throwable("segment fault."));
    }
}
