/*
 * Declared deprecated; binds data point id "137" and code "DpWifiSignal" to the WIFI_SIGNAL notify
 * action by filling in the three hooks BaseDpOperator declares, for the device given at
 * construction.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

@Deprecated
public class DpWifiSignal extends BaseDpOperator {

    public static final String ID = "137";
    public static final String CODE = "DpWifiSignal";


    public DpWifiSignal(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    /**
     * Made public here, while the sibling operators keep this override protected.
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
        return CameraNotifyModel.ACTION.WIFI_SIGNAL;
    }
}
