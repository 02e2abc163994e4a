/*
 * Registers a single TYRCTSpeakerManager native module and no view managers, making the module
 * available to React Native.
 */
package com.tuya.smart.rnplugin.tyrctspeakermanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class TYRCTSpeakerManagerPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module instance is built each time the package creates modules for a context.
        return Collections.singletonList(new TYRCTSpeakerManager(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
