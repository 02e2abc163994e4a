/*
 * Binds dp id "193" and code "ipc_bright" to the DISPLAY_BRIGHT notify action, giving
 * BaseDpOperator these three constant values through overrides.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpDisplayAdjustBright extends BaseDpOperator{
    public static final String ID = "193";
    public static final String CODE = "ipc_bright";

    public DpDisplayAdjustBright(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.DISPLAY_BRIGHT;
    }

}
