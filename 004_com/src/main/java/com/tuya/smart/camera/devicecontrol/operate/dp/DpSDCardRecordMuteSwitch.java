/*
 * Supplies the ID constant, the ipc_mute_record code and the SDCARD_RECORD_MUTE_SWITCH notify
 * action, inheriting everything else from BaseDpOperator.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * Records the SD card's video without sound.
 */
public class DpSDCardRecordMuteSwitch extends BaseDpOperator {

    public static final String ID = "";
    public static final String CODE = "ipc_mute_record";

    public DpSDCardRecordMuteSwitch(CameraDeviceBean deviceBean) {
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
     * A dedicated action, separate from the SDCARD group, lets listeners pick out mute changes
     * without a sub-action.
     */
    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.SDCARD_RECORD_MUTE_SWITCH;
    }
}
