/*
 * Ties the ipc_ap_mode point to the base operator through its schema code, a fixed id and the
 * IPC_AP_MODE notice action. Support detection, value parsing and payload building all come from
 * the parent constructor and methods.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * DpApMode
 * 2、该类继承 BaseDpOperator 用来处理每个dp的逻辑
 * ipc_ap_mode AP模式
 */

public class DpApMode extends BaseDpOperator {

    public static final String ID = "231";
    public static final String CODE = "ipc_ap_mode";

    public DpApMode(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.IPC_AP_MODE;
    }

}
