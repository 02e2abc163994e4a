/*
 * Maps dp "114" ("siren_switch") to the STATION_ALERT_SIREN action; the base class does the rest.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpStationAlertSiren extends BaseDpOperator {

    public static final String CODE = "siren_switch";
    public static final String ID = "114";

    public DpStationAlertSiren(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    /**
     * getDpId is declared protected, unlike the public getDpId of most operators here, so only the
     * package and subclasses can call it on this type.
     */
    @Override
    protected String getDpId() {
        return ID;
    }

    @Override
    protected String getDpCode() {
        return CODE;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.STATION_ALERT_SIREN;
    }

}
