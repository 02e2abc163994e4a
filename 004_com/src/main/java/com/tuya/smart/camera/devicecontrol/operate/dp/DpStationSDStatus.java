/*
 * Maps dp "104" ("storage_status") to the STATION_SD_STATUS action; sending and reporting are
 * inherited.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

//云台版 sd卡插拔
public class DpStationSDStatus extends BaseDpOperator {

    public static final String CODE = "storage_status";
    /**
     * DpWaterMark also uses "104", under code "basic_osd".
     */
    public static final String ID = "104";

    public DpStationSDStatus(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.STATION_SD_STATUS;
    }
}
