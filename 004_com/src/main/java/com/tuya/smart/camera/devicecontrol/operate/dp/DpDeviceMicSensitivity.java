/*
 * Binds the code "mic_sensitivity" to the MIC_SENSITIVITY_SETTING notify action for
 * BaseDpOperator; getDpId returns the ID constant exactly as declared.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpDeviceMicSensitivity extends BaseDpOperator{
    public static final String ID = "";
    public static final String CODE = "mic_sensitivity";

    /**
     * Only forwards the device bean to BaseDpOperator; the code and action are fixed constants.
     */
    public DpDeviceMicSensitivity(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.MIC_SENSITIVITY_SETTING;
    }
}
