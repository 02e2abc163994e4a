/*
 * A BaseDpOperator for id "177" that reports under MEMORY_POINT with the MEMORY_POINT_TIME_SETTING
 * sub action and keeps the base class's value handling.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DpMemoryTimeCruiseSetting extends BaseDpOperator {
    public static final String ID = "177";

    public DpMemoryTimeCruiseSetting(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected String getDpId() {
        return ID;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.MEMORY_POINT;
    }

    /**
     * Listeners on MEMORY_POINT tell this id apart from the sibling ids "174" to "179" by this sub
     * action alone.
     */
    @Override
    protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.MEMORY_POINT_TIME_SETTING;
    }
}
