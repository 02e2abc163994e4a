// Stand-in for the BLE radio's business log callback.
package com.tuya.smart.android.ble.api;

public interface BleLogCallback {
    void onLogPrint(String key, String msg);
}
