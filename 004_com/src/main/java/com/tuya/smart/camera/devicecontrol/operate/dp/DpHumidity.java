/*
 * Binds dp id "143" and code "sensor_humidity" to the HUMIDITY_SIGNAL notify action, giving
 * BaseDpOperator these three constant values through overrides.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpHumidity extends BaseDpOperator {
    public static final String ID = "143";
    public static final String CODE = "sensor_humidity";

    public DpHumidity(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    /**
     * Widened to public, so outside code holding an instance can read the id.
     */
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
        return CameraNotifyModel.ACTION.HUMIDITY_SIGNAL;
    }
}
