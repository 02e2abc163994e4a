/*
 * React Native native module that pushes Bluetooth state updates from Java to JavaScript as device
 * events. It also carries two methods that JavaScript can call through @ReactMethod.
 */
package com.tuya.smart.rnplugin.tyrctbluetoothutilmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class TYRCTBluetoothUtilManager extends ReactContextBaseJavaModule implements ITYRCTBluetoothUtilManagerSpec{
    
    @Override
    public String getName() {
        // JavaScript looks the module up under this name, so changing it breaks existing callers.
        return "TYRCTBluetoothUtilManager";
    }

    public TYRCTBluetoothUtilManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @ReactMethod
    public void getBluetoothState(Callback callback) { }

    @Override
    @ReactMethod
    public void jumpToAppSettings() { }

    @Override
    public void bluetoothStateChanged(ReadableMap params) {
        // Returns silently when no context is available, which drops the event.
        if (getReactApplicationContext() == null) {
            return;
        }

        // Emits under the name bluetoothStateChanged, so JavaScript listeners must subscribe to
        // that exact string to receive params.
        getReactApplicationContext().getJSModule(
                DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("bluetoothStateChanged", params);
    }
}
