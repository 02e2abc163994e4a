/*
 * Supplies the ptz_stop code and the ID constant, and reports under the same PTZ action that DpPTZ
 * uses.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * Stops a pan-tilt move; reported under PTZ with the STOP sub-action.
 */
public class DpPTZStop extends BaseDpOperator {

    public static final String ID = "";
    public static final String CODE = "ptz_stop";

    public DpPTZStop(CameraDeviceBean deviceBean) {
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

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.PTZ;
    }

    /**
     * STOP is what lets listeners of the shared PTZ action tell a stop from a direction move,
     * which carries no sub-action override here.
     */
    @Override
    protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.STOP;
    }
}
