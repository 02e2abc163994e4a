/*
 * Contract for a React Native module: report Bluetooth state through a callback, open app
 * settings, and push state-change events.
 */
package com.tuya.smart.rnplugin.tyrctbluetoothutilmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTBluetoothUtilManagerSpec {
    void getBluetoothState(Callback callback);

    void jumpToAppSettings();

    void bluetoothStateChanged(ReadableMap value);

}
