/*
 * Binds the ipc_ap_sync_time data point to the base operator by supplying the schema code used for
 * lookup, a fixed id, and the IPC_AP_SYNC_TIME action that tags success and failure events; all
 * value handling is inherited.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * DpAPsyncTime
 * 2、该类继承 BaseDpOperator 用来处理每个dp的逻辑
 *
 */

public class DpAPsyncTime extends BaseDpOperator {

    public static final String ID = "233";
    public static final String CODE = "ipc_ap_sync_time";


    public DpAPsyncTime(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.IPC_AP_SYNC_TIME;
    }

}
