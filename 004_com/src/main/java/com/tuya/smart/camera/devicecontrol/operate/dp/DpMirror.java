/*
 * Binds the picture flip data point, code "basic_flip", to BaseDpOperator with the FRAME_DIRECTION
 * notify action. Unlike most operators here, it overrides no sub-action getter.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * 设置画面方向(镜像)
 */
public class DpMirror extends BaseDpOperator {
    public final static String ID = "103";
    public final static String CODE = "basic_flip";

    public DpMirror(CameraDeviceBean cameraDevice) {
        super(cameraDevice);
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
        return CameraNotifyModel.ACTION.FRAME_DIRECTION;
    }
}
