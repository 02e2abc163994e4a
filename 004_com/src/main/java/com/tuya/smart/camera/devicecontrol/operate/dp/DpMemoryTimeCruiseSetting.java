/*
 * Binds the timed cruise setting data point, code "cruise_time", to BaseDpOperator. It returns
 * only its id, its code and the MEMORY_POINT action paired with the MEMORY_POINT_TIME_SETTING
 * sub-action.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * 记忆点定时巡航设置
 */
public class DpMemoryTimeCruiseSetting extends BaseDpOperator {
    /**
     * ID and CODE are public static constants, so other code can refer to this data point without
     * creating an instance.
     */
    public final static String ID = "177";
    public final static String CODE = "cruise_time";

    public DpMemoryTimeCruiseSetting(CameraDeviceBean cameraDevice) {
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
        return CameraNotifyModel.SUB_ACTION.MEMORY_POINT_TIME_SETTING;
    }
}
