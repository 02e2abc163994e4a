/*
 * Supplies the ID constant and the sd_status code, and reports under the SDCARD action shared with
 * the format points.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * The SD card's state (CameraConstant.SDCARD_STATUS_*), as the camera reports it.
 */
public class DpSDStatus extends BaseDpOperator {

    public static final String ID = "";
    public static final String CODE = "sd_status";

    public DpSDStatus(CameraDeviceBean deviceBean) {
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

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.SDCARD;
    }

    /**
     * SDCARD_STATUS tells listeners of the shared SDCARD action that this is the card state, not
     * DpSDFormat's FORMAT or DpSDFormatStatus's PROGRESS.
     */
    @Override
    protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.SDCARD_STATUS;
    }
}
