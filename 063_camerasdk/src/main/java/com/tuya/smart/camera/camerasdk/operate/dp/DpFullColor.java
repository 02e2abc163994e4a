/*
 * Data point "180", handled by BaseDpOperator's generic schema logic; it reports LLL_FULL_COLOR
 * with the default SET_STATUS sub-action.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * for： 180
 */
public class DpFullColor extends BaseDpOperator {

    public static final String ID = "180";

    public DpFullColor(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    public String getDpId() {
        return ID;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.LLL_FULL_COLOR;
    }
}
