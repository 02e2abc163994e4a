/*
 * Supplies the ID constant, the bluetooth_unlock code and the IPC_DOORBELL_REMOTE_UNLOCK_BLUETOOTH
 * notify action, inheriting everything else from BaseDpOperator.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * Doorbell and lock: unlock through the lock's Bluetooth.
 */
public class DpRemoteUnlockBluetooth extends BaseDpOperator {

    public static final String ID = "";
    public static final String CODE = "bluetooth_unlock";

    public DpRemoteUnlockBluetooth(CameraDeviceBean deviceBean) {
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
     * The BLUETOOTH suffix keeps this point apart from the other doorbell unlock actions, which
     * share the same prefix.
     */
    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.IPC_DOORBELL_REMOTE_UNLOCK_BLUETOOTH;
    }
}
