/*
 * Binds data point id "122" and code "ipc_wifi_switch" to the WIFI_SWITCH notify action through
 * the three hooks BaseDpOperator declares.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpWifiSwitch extends BaseDpOperator{

    public static final String ID = "122";
    public static final String CODE = "ipc_wifi_switch";

    public DpWifiSwitch(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.WIFI_SWITCH;
    }
}
