/*
 * Maps dp "105" ("storage_format") to STATION_SD_FORMAT and leaves building the dps string and
 * reporting results to BaseDpOperator.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpStationSDFormat extends BaseDpOperator {

    public static final String CODE = "storage_format";
    /**
     * DpSleep uses the same numeric ID with a different code, so which one applies depends on
     * which operator the caller builds.
     */
    public static final String ID = "105";

    public DpStationSDFormat(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.STATION_SD_FORMAT;
    }
}
