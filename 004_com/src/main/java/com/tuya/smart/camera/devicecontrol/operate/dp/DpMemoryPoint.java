/*
 * Binds the memory point set data point, code "memory_point_set", to BaseDpOperator. It returns
 * the id, the code and the MEMORY_POINT action with the MEMORY_POINT_OPERATE sub-action, and it
 * overrides no value mapping.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * 记忆点
 */
public class DpMemoryPoint extends BaseDpOperator {
    public final static String ID = "178";
    public final static String CODE = "memory_point_set";

    public DpMemoryPoint(CameraDeviceBean cameraDevice) {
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
        return CameraNotifyModel.SUB_ACTION.MEMORY_POINT_OPERATE;
    }
}
