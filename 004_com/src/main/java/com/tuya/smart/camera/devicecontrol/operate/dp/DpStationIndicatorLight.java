/*
 * Maps dp "101" ("basic_indicator") to STATION_INDICATOR. DpStatusLight uses the same ID and code
 * but reports under INDICATOR_LIGHT.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpStationIndicatorLight extends BaseDpOperator {

    public static final String CODE = "basic_indicator";
    public static final String ID = "101";

    public DpStationIndicatorLight(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    /**
     * getDpId is protected here, so only the package and subclasses can call it.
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
        return CameraNotifyModel.ACTION.STATION_INDICATOR;
    }

}
