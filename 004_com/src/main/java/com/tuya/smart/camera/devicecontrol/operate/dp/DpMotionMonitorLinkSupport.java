/*
 * Binds the data point that shows whether motion detection supports linkage, code "ipc_alarm_ind",
 * to BaseDpOperator. It uses the MOTION_MONITOR_LINKED action and does not override the
 * sub-action.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * 移动侦测是否支持联动
 *
 */
public class DpMotionMonitorLinkSupport extends BaseDpOperator {
    public final static String ID = "";
    public final static String CODE = "ipc_alarm_ind";

    public DpMotionMonitorLinkSupport(CameraDeviceBean cameraDevice) {
        super(cameraDevice);
    }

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
        return CameraNotifyModel.ACTION.MOTION_MONITOR_LINKED;
    }
}
