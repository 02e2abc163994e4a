/*
 * Ties the floodlight_switch point to the base operator through its schema code, a fixed id and
 * the BULB notice action; getDpId is public here. Everything else, from support detection to
 * payloads, is inherited unchanged.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * DpBulbSwitch
 * 2、该类继承 BaseDpOperator 用来处理每个dp的逻辑
 * <p>floodlight_switch 灯泡开关</p>
 */

public class DpBulbSwitch extends BaseDpOperator {

    public static final String ID = "138";
    public static final String CODE = "floodlight_switch";

    public DpBulbSwitch(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.BULB;
    }

}
