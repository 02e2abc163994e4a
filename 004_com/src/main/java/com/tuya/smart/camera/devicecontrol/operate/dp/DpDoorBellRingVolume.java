/*
 * Binds dp id "157" and code "chime_ring_volume" to the DOOR_BELL_RING_VOLUME notify action,
 * giving BaseDpOperator these three constant values through overrides.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpDoorBellRingVolume extends BaseDpOperator {
    public static final String ID = "157";
    public static final String CODE = "chime_ring_volume";

    public DpDoorBellRingVolume(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.DOOR_BELL_RING_VOLUME;
    }

}
