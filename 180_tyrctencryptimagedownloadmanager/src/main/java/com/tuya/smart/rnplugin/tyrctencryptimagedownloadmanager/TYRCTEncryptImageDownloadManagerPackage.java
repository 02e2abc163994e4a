/*
 * Registers the encrypted download module with React Native, supplying exactly one native module
 * and no view managers.
 */
package com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class TYRCTEncryptImageDownloadManagerPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module, and with it new image and video managers, is built for each context passed
        // in.
        return Collections.singletonList(new TYRCTEncryptImageDownloadManager(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No UI components, so an empty list.
        return Collections.emptyList();
    }
}
