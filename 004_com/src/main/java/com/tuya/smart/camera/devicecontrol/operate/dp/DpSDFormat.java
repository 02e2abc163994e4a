/*
 * Supplies the ID constant and the sd_format code, and reports under the SDCARD action shared by
 * several SD card points.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * Formats the SD card; shares the SDCARD action, told apart by the FORMAT sub-action.
 */
public class DpSDFormat extends BaseDpOperator {

    public static final String ID = "";
    public static final String CODE = "sd_format";

    public DpSDFormat(CameraDeviceBean deviceBean) {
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
     * FORMAT separates this point from DpSDStatus and DpSDFormatStatus, which share the SDCARD
     * action under the SDCARD_STATUS and PROGRESS sub-actions.
     */
    @Override
    protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.FORMAT;
    }
}
