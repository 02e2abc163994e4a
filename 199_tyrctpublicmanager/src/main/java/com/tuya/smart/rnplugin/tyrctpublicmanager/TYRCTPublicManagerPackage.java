/*
 * Registers TYRCTPublicManager as this React package's only native module and contributes no view
 * managers.
 */
package com.tuya.smart.rnplugin.tyrctpublicmanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class TYRCTPublicManagerPackage implements ReactPackage {

    /**
     * Creates a new module instance for each React context passed in.
     */
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.singletonList(new TYRCTPublicManager(reactContext));
    }

    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
