/*
 * Maps dp "142" ("sensor_temperature") to the TEMPERATURE_SIGNAL action; building dps and
 * reporting are inherited from BaseDpOperator.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpTemperature extends BaseDpOperator {

    public static final String CODE = "sensor_temperature";
    public static final String ID = "142";

    public DpTemperature(CameraDeviceBean deviceBean) {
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
        // With no sub-action override, events carry the base default sub-action.
        return CameraNotifyModel.ACTION.TEMPERATURE_SIGNAL;
    }
}
