/*
 * Declares the BLE calls that JavaScript can make on one device id: subscribing and unsubscribing
 * to connect status, starting a connect, and querying online state.
 */
package com.tuya.smart.rnplugin.tyrctblemanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTBLEManagerSpec {
    void subscribeBleConnectStatus(String devId);

    void unsubscribeBleConnectStatus(String devId);

    void startConnectBleDevice(String devId);

    void getBLEOnlineState(String devId, Callback callback);

    void bleConnectStatusChange(ReadableMap params);
}
