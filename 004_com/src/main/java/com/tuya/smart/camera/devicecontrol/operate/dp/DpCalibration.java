/*
 * Ties the ptz_calibration point to the base operator through its schema code, a fixed id and the
 * CALIBRATION notice action; getDpId is public here. Support, values and payloads come from the
 * inherited schema-driven logic.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * DpCalibration
 * 2、该类继承 BaseDpOperator 用来处理每个dp的逻辑
 * ptz_calibration 校准dp
 */

public class DpCalibration extends BaseDpOperator {

    public static final String ID = "132";
    public static final String CODE = "ptz_calibration";

    public DpCalibration(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.CALIBRATION;
    }


}
