/*
 * Binds dp id "192" and code "ipc_contrast" to the DISPLAY_CONTRAST notify action, giving
 * BaseDpOperator these three constant values through overrides.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpDisplayAdjustContrast extends BaseDpOperator{
    public static final String ID = "192";
    public static final String CODE = "ipc_contrast";

    public DpDisplayAdjustContrast(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.DISPLAY_CONTRAST;
    }
}
