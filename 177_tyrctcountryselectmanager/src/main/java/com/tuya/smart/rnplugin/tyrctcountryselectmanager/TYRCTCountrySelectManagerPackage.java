/*
 * Registers the country select module with React Native by supplying one native module built on
 * the given context and no view managers.
 */
package com.tuya.smart.rnplugin.tyrctcountryselectmanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class TYRCTCountrySelectManagerPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module instance is created for each context passed in.
        return Collections.singletonList(new TYRCTCountrySelectManager(reactContext));
    }
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
