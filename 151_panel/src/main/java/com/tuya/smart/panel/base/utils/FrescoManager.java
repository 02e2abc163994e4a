package com.tuya.smart.panel.base.utils;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilderSupplier;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

/**
 * Sets up the image library for panels that show images, once.
 */
public final class FrescoManager {

    private FrescoManager() {
    }

    /** The image pipeline and the image views' controllers, unless they are set up already. */
    public static void initFresco(Context context) {
        if (!ImagePipelineFactory.hasBeenInitialized()) {
            ImagePipelineFactory.initialize(context.getApplicationContext());
            SimpleDraweeView.initialize(new PipelineDraweeControllerBuilderSupplier(context.getApplicationContext()));
        }
    }
}
