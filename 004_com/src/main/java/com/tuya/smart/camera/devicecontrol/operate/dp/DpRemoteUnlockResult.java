/*
 * Supplies the ID constant, the remote_result code and the IPC_DOORBELL_REMOTE_UNLOCK_RESULT
 * notify action, inheriting everything else from BaseDpOperator.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * Doorbell and lock: the lock's answer to a remote unlock.
 */
public class DpRemoteUnlockResult extends BaseDpOperator {

    public static final String ID = "";
    public static final String CODE = "remote_result";

    public DpRemoteUnlockResult(CameraDeviceBean deviceBean) {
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
     * RESULT is the action listeners match to read the outcome of a request sent through
     * DpRemoteUnlockRequest.
     */
    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK_RESULT;
    }
}
