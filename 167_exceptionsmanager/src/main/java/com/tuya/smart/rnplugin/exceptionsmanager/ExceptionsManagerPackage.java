/*
 * Builds the module list React Native loads for this package: normally just ExceptionsManager. In
 * a debug build with the RN debug preference set, it returns no modules, so the default exception
 * handling stays in place.
 */
package com.tuya.smart.rnplugin.exceptionsmanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.syteno.stencil.app.GlobalConfig;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ExceptionsManagerPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // In RN debug mode the default exception handling (red box) is kept
        if (GlobalConfig.DEBUG && PreferencesUtil.getBoolean("tyrct_is_rn_debug", false)) {
            return Collections.emptyList();
        }
        return Arrays.<NativeModule>asList(new ExceptionsManager(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // This package supplies no view managers.
        return Collections.emptyList();
    }

}
