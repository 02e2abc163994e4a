/*
 * Registers the Bluetooth utility module with React Native. Each call supplies one native module
 * built on the given context and no view managers.
 */
package com.tuya.smart.rnplugin.tyrctbluetoothutilmanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class TYRCTBluetoothUtilManagerPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module instance is created per call, bound to the context passed in.
        return Collections.<NativeModule>singletonList(
                new TYRCTBluetoothUtilManager(reactContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The package provides no native UI components.
        return Collections.emptyList();
    }

}
