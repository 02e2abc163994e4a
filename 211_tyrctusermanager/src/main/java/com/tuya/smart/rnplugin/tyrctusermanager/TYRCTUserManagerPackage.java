/*
 * Registers the user manager with React Native: the bridge passes its context to
 * createNativeModules to build one module instance.
 */
package com.tuya.smart.rnplugin.tyrctusermanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class TYRCTUserManagerPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(
                new TYRCTUserManager(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No native UI components are supplied, so this list stays empty.
        return Collections.<ViewManager>emptyList();
    }
}
