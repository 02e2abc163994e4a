/*
 * Maps dp "104" ("basic_osd") to the WATERMARK action; BaseDpOperator does the sending and
 * reporting.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpWaterMark extends BaseDpOperator {

    public static final String CODE = "basic_osd";
    /**
     * DpStationSDStatus uses the same ID with code "storage_status".
     */
    public static final String ID = "104";

    public DpWaterMark(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.WATERMARK;
    }
}
