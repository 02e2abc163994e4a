/*
 * Registers the upload manager as the only native module of this React Native package and supplies
 * no view managers.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class TYRCTImageEncryptUploadManagerPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds a new module instance bound to the given context, which is used to
        // create the video manager.
        return Collections.singletonList(new TYRCTImageEncryptUploadManager(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
