/*
 * Registers the scene panel with React Native. Each call to createNativeModules builds one new
 * TYRCTScenePanelManager bound to the given context, and the package supplies no view managers.
 */
package com.tuya.smart.rnplugin.tyrctscenepanelmanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.smart.rnplugin.tyrctscenepanelmanager.impl.TYRCTScenePanelManager;

import java.util.Collections;
import java.util.List;

public class TYRCTScenePanelManagerPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A one-element list, so this module is the package's only native module.
        return Collections.<NativeModule>singletonList(new TYRCTScenePanelManager(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
