/*
 * Registers TYRCTCameraManager as the only native module in this React Native package, and
 * contributes no view managers.
 */
package com.tuya.smart.rnplugin.tyrctcameramanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class TYRCTCameraManagerPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Builds a fresh module around the given context on each call, wrapped in an immutable
        // one-element list.
        return Collections.<NativeModule>singletonList(
                new TYRCTCameraManager(reactContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An empty list means the package adds no native UI components.
        return Collections.emptyList();
    }
}
