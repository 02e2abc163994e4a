/*
 * Binds the siren_switch point to the base operator by supplying its schema code, a fixed id and
 * the ALERT_SIREN notice action. getDpCode is widened to public here, while value parsing and
 * payloads stay inherited.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * DpAlertSiren
 * 2、该类继承 BaseDpOperator 用来处理每个dp的逻辑
 * siren_switch 警笛开关
 */

public class DpAlertSiren extends BaseDpOperator {

    public static final String ID = "159";
    public static final String CODE = "siren_switch";


    public DpAlertSiren(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected String getDpId() {
        return ID;
    }

    @Override
    public String getDpCode() {
        return CODE;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.ALERT_SIREN;
    }

}
