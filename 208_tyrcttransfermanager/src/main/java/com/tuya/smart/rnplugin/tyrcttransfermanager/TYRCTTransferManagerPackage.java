/*
 * Registers the transfer bridge with React Native. Each createNativeModules call returns a
 * one-element list holding a new TYRCTTransferManager for the given context, and
 * createViewManagers always returns an empty list.
 */
package com.tuya.smart.rnplugin.tyrcttransfermanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class TYRCTTransferManagerPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(
                new TYRCTTransferManager(reactContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
