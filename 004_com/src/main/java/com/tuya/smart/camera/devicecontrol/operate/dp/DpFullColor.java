/*
 * Binds dp id "180" and code "basic_shimmer" to the LLL_FULL_COLOR notify action, giving
 * BaseDpOperator these three constant values through overrides.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpFullColor extends BaseDpOperator{
    public static final String ID = "180";
    public static final String CODE = "basic_shimmer";

    public DpFullColor(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.LLL_FULL_COLOR;
    }
}
