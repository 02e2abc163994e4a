/*
 * Registers the device manager as this package's only native module and supplies no view managers.
 */
package com.tuya.smart.rnplugin.tyrctpaneldevicemanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class TYRCTPanelDeviceManagerPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module instance is created for each context passed in.
        return Collections.singletonList(new TYRCTPanelDeviceManager(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
