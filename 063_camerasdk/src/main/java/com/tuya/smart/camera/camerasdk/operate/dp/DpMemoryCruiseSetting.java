/*
 * A plain BaseDpOperator for id "174" that reports changes as MEMORY_POINT with the
 * MEMORY_POINT_CRUISE_SETTING sub action; value handling comes from the base class.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DpMemoryCruiseSetting extends BaseDpOperator {
    public static final String ID = "174";

    public DpMemoryCruiseSetting(DeviceBean deviceBean) {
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
     * The six operators for ids "174" to "179" all share the MEMORY_POINT action, so this sub
     * action is what tells this one apart.
     */
    @Override
    protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.MEMORY_POINT_CRUISE_SETTING;
    }
}
