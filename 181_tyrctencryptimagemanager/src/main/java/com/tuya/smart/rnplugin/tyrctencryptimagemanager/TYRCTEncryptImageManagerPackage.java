/*
 * Gives the React Native host one TYRCTEncryptImageManager view manager and no native modules.
 * React Native calls both methods when it builds the package.
 */
package com.tuya.smart.rnplugin.tyrctencryptimagemanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers the encrypted image view. It contributes no native modules.
 */
public class TYRCTEncryptImageManagerPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The list is empty because this package adds views only.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.singletonList(new TYRCTEncryptImageManager());
    }
}
