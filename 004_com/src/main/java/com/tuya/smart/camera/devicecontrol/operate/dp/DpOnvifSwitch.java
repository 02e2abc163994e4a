/*
 * Supplies the ID constant, the onvif_switch code and the ON_VIF notify action, inheriting all
 * other behaviour from BaseDpOperator.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * ONVIF on or off.
 */
public class DpOnvifSwitch extends BaseDpOperator {

    public static final String ID = "";
    public static final String CODE = "onvif_switch";

    public DpOnvifSwitch(CameraDeviceBean deviceBean) {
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
     * ON_VIF is kept apart from ON_VIF_IP and ON_VIF_CHANGE_PWD, so listeners can tell the switch
     * from the other ONVIF points.
     */
    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.ON_VIF;
    }
}
