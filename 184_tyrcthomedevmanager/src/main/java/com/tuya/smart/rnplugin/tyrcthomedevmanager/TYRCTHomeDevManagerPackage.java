/*
 * Registers the device-listing module with React Native: it supplies one native module bound to
 * the given context and no view managers.
 */
package com.tuya.smart.rnplugin.tyrcthomedevmanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class TYRCTHomeDevManagerPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module instance is built each time the package is asked for its modules.
        return Collections.<NativeModule>singletonList(new TYRCTHomeDevManager(reactContext));
    }
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
