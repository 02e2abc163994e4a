/*
 * Supplies the ID constant, the record_switch code and the SDCARD_RECORD_SWITCH notify action,
 * inheriting everything else from BaseDpOperator.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * SD card recording on or off.
 */
public class DpSDCardRecordSwitch extends BaseDpOperator {

    public static final String ID = "";
    public static final String CODE = "record_switch";

    public DpSDCardRecordSwitch(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    public String getDpId() {
        return ID;
    }

    @Override
    protected String getDpCode() {
        return CODE;
    }

    /**
     * This is separate from the loop and mute recording actions, although all three name SD card
     * recording.
     */
    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.SDCARD_RECORD_SWITCH;
    }
}
