// Stand-in for the BLE radio's multi-mode device status listener.
package com.tuya.smart.android.ble.api;

public interface OnBleMultiModeDevStatusListener {
    void onStatusChanged(String devId, boolean online);
}
