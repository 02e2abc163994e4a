/*
 * Supplies the ID constant, the device_restart code and the STATION_DEVICE_RESTART notify action,
 * inheriting everything else from BaseDpOperator.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * Restarts a base station; the same code as DpRestartDevice, told apart by the action.
 */
public class DpRestartStationDevice extends BaseDpOperator {

    public static final String ID = "";
    public static final String CODE = "device_restart";

    public DpRestartStationDevice(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    public String getDpId() {
        return ID;
    }

    @Override
    protected String getDpCode() {
        return CODE;
    }

    /**
     * This is the one override that differs from DpRestartDevice, so listeners can tell a base
     * station restart from a camera restart only by this action.
     */
    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.STATION_DEVICE_RESTART;
    }
}
