/*
 * Binds data point id "149" and code "wireless_awake" to the WIFI_SWITCH-style pattern of its
 * siblings, here mapping to the WIRELESS_AWAKE notify action through BaseDpOperator's hooks.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpWirelessAwake extends BaseDpOperator {

    public static final String ID = "149";
    public static final String CODE = "wireless_awake";

    public DpWirelessAwake(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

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
        return CameraNotifyModel.ACTION.WIRELESS_AWAKE;
    }
}
