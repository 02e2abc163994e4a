/*
 * Supplies the ID constant, the onvif_change_pwd code and the ON_VIF_CHANGE_PWD notify action
 * through three overrides; everything else comes from BaseDpOperator.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * ONVIF password change: the old and new password as one JSON value.
 */
public class DpOnvifChangePwd extends BaseDpOperator {

    public static final String ID = "";
    public static final String CODE = "onvif_change_pwd";

    public DpOnvifChangePwd(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    /**
     * Returns the class's ID constant, not a value taken from the device bean.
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
        return CameraNotifyModel.ACTION.ON_VIF_CHANGE_PWD;
    }
}
