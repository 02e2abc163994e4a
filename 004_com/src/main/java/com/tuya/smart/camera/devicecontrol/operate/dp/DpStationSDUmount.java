/*
 * Maps dp "106" ("storage_umount") to STATION_SD_UMOUNT; BaseDpOperator builds the dps string and
 * reports results.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpStationSDUmount extends BaseDpOperator {

    public static final String CODE = "storage_umount";
    public static final String ID = "106";

    public DpStationSDUmount(CameraDeviceBean deviceBean) {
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
        // Unlike DpSDUmount, the action itself marks the unmount here, and the sub-action stays at
        // the base default.
        return CameraNotifyModel.ACTION.STATION_SD_UMOUNT;
    }
}
