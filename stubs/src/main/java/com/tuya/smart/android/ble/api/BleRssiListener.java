// Stand-in for the cloud SDK's BLE signal-strength callback.
package com.tuya.smart.android.ble.api;

public interface BleRssiListener {
    void onResult(boolean success, int rssi);
}
