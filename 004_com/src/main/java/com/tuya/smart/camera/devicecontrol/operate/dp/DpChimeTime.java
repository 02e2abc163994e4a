/*
 * Names one device dp for BaseDpOperator: id "166", code "chime_time" and the CameraNotifyModel
 * action CHIME_TIME_SIGNAL, each returned unchanged by its override.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpChimeTime extends BaseDpOperator{
    public static final String ID = "166";
    public static final String CODE = "chime_time";

    /**
     * Hands the device bean straight to BaseDpOperator; the class keeps no state of its own.
     */
    public DpChimeTime(CameraDeviceBean deviceBean) {
        super(deviceBean);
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
        return CameraNotifyModel.ACTION.CHIME_TIME_SIGNAL;
    }

}
