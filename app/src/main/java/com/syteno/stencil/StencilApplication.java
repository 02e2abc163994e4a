package com.syteno.stencil;

import android.app.Application;

import com.tuya.smart.api.SmartInitializer;
import com.tuya.smart.wrapper.api.TuyaWrapper;

/**
 * The app's Application: starts the framework through its entry (TuyaWrapper → SmartInitializer),
 * then runs the application pipelines (sync, then async) from the module config.
 */
public class StencilApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        TuyaWrapper.init(this);
        SmartInitializer.startPipeLine();
    }
}
