/*
 * Registers the vision-map module with React Native, supplying no view managers and one native
 * module bound to the given context.
 */
package com.tuya.smart.rnplugin.tyrctvisionmanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class TYRCTVisionManagerPackage implements ReactPackage {
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(
            ReactApplicationContext reactContext) {
        // Each call builds a new module instance inside an immutable one-element list.
        return Collections.singletonList(new TYRCTVisionManager(reactContext));
    }

}
