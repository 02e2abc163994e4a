/*
 * React Native native module, registered to JavaScript under a fixed name, whose only work is
 * clearing Fresco's image caches when React Native asks cleanable modules to drop sensitive data.
 */
package com.tuya.smart.rnplugin.frescomodule;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.modules.common.ModuleDataCleaner;

public class FrescoModule extends ReactContextBaseJavaModule implements IFrescoModuleSpec, ModuleDataCleaner.Cleanable {

    public FrescoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "FrescoModule";
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    public boolean canOverrideExistingModule() {
        // Returning true lets this module replace an already registered module of the same name.
        return true;
    }

    @Override
    public void clearSensitiveData() {
        // Drops the image pipeline's memory and disk caches.
        Fresco.getImagePipeline().clearCaches();
    }
}
