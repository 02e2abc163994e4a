package com.syteno.stencil;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.tuya.smart.api.SmartInitializer;
import com.tuya.smart.utils.ActivityStackUtil;
import com.tuya.smart.wrapper.api.TuyaWrapper;

/**
 * The app's Application: starts the framework through its entry (TuyaWrapper → SmartInitializer),
 * then runs the application pipelines (sync, then async) from the module config.
 */
public class StencilApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // image views (SimpleDraweeView, Fresco's controller builders) need Fresco before any screen
        // shows; this host has no app library folder, so native libraries load by plain name
        SoLoader.setInTestMode();
        Fresco.initialize(this);
        TuyaWrapper.init(this);
        // the screen stack (ActivityStackUtil) follows screens from the first one on: loading it registers it
        ActivityStackUtil.getForeActivity();
        SmartInitializer.startPipeLine();
    }
}
