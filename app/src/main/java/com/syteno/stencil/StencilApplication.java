package com.syteno.stencil;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilderSupplier;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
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
        // image views (SimpleDraweeView) need the image pipeline before any screen shows (the
        // pipeline part of Fresco.initialize; its native loader has no library folder on this host)
        ImagePipelineFactory.initialize(this);
        SimpleDraweeView.initialize(new PipelineDraweeControllerBuilderSupplier(this));
        TuyaWrapper.init(this);
        // the screen stack (ActivityStackUtil) follows screens from the first one on: loading it registers it
        ActivityStackUtil.getForeActivity();
        SmartInitializer.startPipeLine();
    }
}
