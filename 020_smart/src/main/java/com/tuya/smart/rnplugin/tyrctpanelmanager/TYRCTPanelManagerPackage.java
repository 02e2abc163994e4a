/*
 * Registers the panel manager with React Native: exactly one native module, TYRCTPanelManager,
 * built on the given application context, and no view managers.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class TYRCTPanelManagerPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Creates a fresh module on each call and returns it in an immutable single-element list.
        return Collections.<NativeModule>singletonList(new TYRCTPanelManager(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An empty, immutable list, since the package adds no native views.
        return Collections.emptyList();
    }
}
