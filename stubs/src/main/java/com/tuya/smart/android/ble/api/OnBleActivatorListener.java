// Stand-in for the BLE radio's activation listener.
package com.tuya.smart.android.ble.api;

public interface OnBleActivatorListener {
    void onSuccess(String devId);

    void onFailure(String code, String msg);
}
