/*
 * Binds dp "155" / "doorbell_ring_exist" to the DOOE_BELL_RING_EXIST_STATUS action for
 * EnumDpOperator, and maps a DoorBellRingMode to the value that goes with this dp.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;
import com.tuya.smart.camera.devicecontrol.operate.EnumDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpDoorBellRingExistStatus extends EnumDpOperator {
    public static final String ID = "155";
    public static final String CODE = "doorbell_ring_exist";

    public DpDoorBellRingExistStatus(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.DOOE_BELL_RING_EXIST_STATUS;
    }

    /**
     * Accepts only a DoorBellRingMode and returns its getDpValue(); any other object, null
     * included, fails the instanceof check and ends in a RuntimeException wrapping a Throwable, so
     * callers must pass this mode type.
     */
    @Override
    protected String foundDpValue(Object modeObject) {
        if (modeObject instanceof DoorBellRingMode) {
            DoorBellRingMode doorBellRingMode = (DoorBellRingMode) modeObject;
            return doorBellRingMode.getDpValue();
        }
        throw new RuntimeException(new Throwable("segment fault."));
    }
}
