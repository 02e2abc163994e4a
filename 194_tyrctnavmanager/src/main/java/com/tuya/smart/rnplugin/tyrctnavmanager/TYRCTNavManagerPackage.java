/*
 * Registers the navigation module with React Native, creating one module instance for each
 * application context.
 */
package com.tuya.smart.rnplugin.tyrctnavmanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class TYRCTNavManagerPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new TYRCTNavManager(reactContext));
    }

    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No native views are provided, so JavaScript reaches only the module's methods.
        return Collections.<ViewManager>emptyList();
    }
}
