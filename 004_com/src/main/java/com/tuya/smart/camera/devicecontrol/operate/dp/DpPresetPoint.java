/*
 * Supplies the ID constant, the ipc_preset_set code and the PRESET_SET notify action, inheriting
 * everything else from BaseDpOperator.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * Moves the camera to one of its preset points.
 */
public class DpPresetPoint extends BaseDpOperator {

    public static final String ID = "";
    public static final String CODE = "ipc_preset_set";

    public DpPresetPoint(CameraDeviceBean deviceBean) {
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
     * PRESET_SET lets listeners tell a move to a preset from DpPresetAction's PRESET_ACTION.
     */
    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.PRESET_SET;
    }
}
