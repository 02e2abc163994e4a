/*
 * Supplies the ID constant, the onvif_ip_addr code and the ON_VIF notify action through three
 * overrides, inheriting the rest from BaseDpOperator.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * The camera's ONVIF address, as the camera reports it.
 */
public class DpOnvifIP extends BaseDpOperator {

    public static final String ID = "";
    public static final String CODE = "onvif_ip_addr";

    public DpOnvifIP(CameraDeviceBean deviceBean) {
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

    /**
     * ON_VIF_IP tells listeners this change is the address, apart from DpOnvifSwitch's ON_VIF.
     */
    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.ON_VIF_IP;
    }
}
