/*
 * Maps dp "101" ("basic_indicator") to the INDICATOR_LIGHT action.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpStatusLight extends BaseDpOperator {

    public static final String CODE = "basic_indicator";
    public static final String ID = "101";

    public DpStatusLight(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    public String getDpId() {
        return ID;
    }

    /**
     * getDpCode is made public here so outside callers can read it. DpStationIndicatorLight uses
     * the same ID and code but reports STATION_INDICATOR.
     */
    @Override
    public String getDpCode() {
        return CODE;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.INDICATOR_LIGHT;
    }
}
