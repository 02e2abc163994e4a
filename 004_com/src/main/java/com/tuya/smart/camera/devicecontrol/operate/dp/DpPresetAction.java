/*
 * Supplies the ID constant, the ipc_preset_action code and the PRESET_ACTION notify action,
 * inheriting everything else from BaseDpOperator.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * An action on a preset point (the value names it).
 */
public class DpPresetAction extends BaseDpOperator {

    public static final String ID = "";
    public static final String CODE = "ipc_preset_action";

    public DpPresetAction(CameraDeviceBean deviceBean) {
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
     * PRESET_ACTION keeps this point apart from DpPresetPoint, which reports PRESET_SET.
     */
    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.PRESET_ACTION;
    }
}
