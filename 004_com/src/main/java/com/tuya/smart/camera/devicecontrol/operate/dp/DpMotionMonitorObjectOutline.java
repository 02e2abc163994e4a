/*
 * Binds the object outline box data point, id "198" and code "ipc_object_outline", to
 * BaseDpOperator with the OBJECT_OUTLINE notify action. Its getters stay protected and it supplies
 * no sub-action.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * 物体轮廓框
 */
public class DpMotionMonitorObjectOutline extends BaseDpOperator {
    public final static String ID = "198";
    public final static String CODE = "ipc_object_outline";

    public DpMotionMonitorObjectOutline(CameraDeviceBean cameraDevice) {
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
        return CameraNotifyModel.ACTION.OBJECT_OUTLINE;
    }
}
