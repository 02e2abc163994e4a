/*
 * Supplies the ID constant, the unlock_request code and the IPC_DOORBELL_REMOTE_UNLOCK_REQUEST
 * notify action, inheriting everything else from BaseDpOperator.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * Doorbell and lock: sends the remote unlock request.
 */
public class DpRemoteUnlockRequest extends BaseDpOperator {

    public static final String ID = "";
    public static final String CODE = "unlock_request";

    public DpRemoteUnlockRequest(CameraDeviceBean deviceBean) {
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
     * REQUEST pairs with DpRemoteUnlockResult's RESULT action, which carries the lock's answer.
     */
    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK_REQUEST;
    }
}
