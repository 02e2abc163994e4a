/*
 * Supplies the ID constant, the ipc_db_bind_lock code and the IPC_DOORBELL_REMOTE_UNLOCK notify
 * action, inheriting everything else from BaseDpOperator.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * Doorbell and lock: whether a lock is bound for remote unlocking.
 */
public class DpRemoteUnlock extends BaseDpOperator {

    public static final String ID = "";
    public static final String CODE = "ipc_db_bind_lock";

    public DpRemoteUnlock(CameraDeviceBean deviceBean) {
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
     * This is the base action of the remote-unlock group; the other unlock operators report their
     * own suffixed actions.
     */
    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK;
    }
}
