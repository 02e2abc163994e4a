/*
 * Ties the ipc_ap_switch point to the base operator through its schema code, a fixed id and the
 * IPC_AP_SWITCH notice action. Support, current value and payloads are all worked out by the
 * inherited schema-driven logic.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * DpApSwitch
 * 2、该类继承 BaseDpOperator 用来处理每个dp的逻辑
 * ipc_ap_switch 热点开关
 */

public class DpApSwitch extends BaseDpOperator {

    public static final String ID = "232";
    public static final String CODE = "ipc_ap_switch";

    public DpApSwitch(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.IPC_AP_SWITCH;
    }

}
