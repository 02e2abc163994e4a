/*
 * Binds the memory-point cruise switch data point, code "cruise_switch", to BaseDpOperator. It
 * supplies only its identifiers and the MEMORY_POINT notify action with the
 * MEMORY_POINT_CRUISE_SETTING sub-action.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * 记忆点巡航设置
 */
public class DpMemoryCruiseSetting extends BaseDpOperator {
    /**
     * ID and CODE name the same data point, and the getters below return them unchanged.
     */
    public final static String ID = "174";
    public final static String CODE = "cruise_switch";

    public DpMemoryCruiseSetting(CameraDeviceBean cameraDevice) {
        super(cameraDevice);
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
        return CameraNotifyModel.ACTION.MEMORY_POINT;
    }

    @Override
    protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.MEMORY_POINT_CRUISE_SETTING;
    }
}
