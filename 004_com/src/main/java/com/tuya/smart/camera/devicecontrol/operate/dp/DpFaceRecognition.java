/*
 * Binds dp id "186" and code "ai_fr_switch" to the FACE_RECOGNITION notify action, giving
 * BaseDpOperator these three constant values through overrides.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpFaceRecognition extends BaseDpOperator {
    public static final String ID = "186";
    public static final String CODE = "ai_fr_switch";


    public DpFaceRecognition(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.FACE_RECOGNITION;
    }
}
