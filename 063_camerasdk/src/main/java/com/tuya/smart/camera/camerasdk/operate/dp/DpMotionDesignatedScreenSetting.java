/*
 * A BaseDpOperator for id "169" that reports changes as MOTION_MONITOR with the
 * MOTION_SCREEN_SETTING sub action.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DpMotionDesignatedScreenSetting extends BaseDpOperator {

    public static final String ID = "169";

    public DpMotionDesignatedScreenSetting(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    public String getDpId() {
        return ID;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.MOTION_MONITOR;
    }

    /**
     * MOTION_MONITOR is shared with ids "168" and "106", so this sub action is what marks a notice
     * as coming from "169".
     */
    @Override
    protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.MOTION_SCREEN_SETTING;
    }
}
