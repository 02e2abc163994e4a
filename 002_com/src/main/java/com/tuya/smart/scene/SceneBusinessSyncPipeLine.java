/*
 * Startup pipeline step that first initializes SoLoader with the application context, then builds
 * a MistConfig, calls create() on it and passes it with the application to the MistCore
 * singleton's init.
 */
package com.tuya.smart.scene;

import com.facebook.soloader.SoLoader;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.start.AbstractPipeLineRunnable;
import com.tuya.smart.litho.mist.api.MistCore;
import com.tuya.smart.litho.mist.config.MistConfig;

public class SceneBusinessSyncPipeLine extends AbstractPipeLineRunnable {

    @Override
    public void run() {
        SoLoader.init(MicroContext.getApplication(), false);
        final MistConfig mistConfig = new MistConfig();
        mistConfig.create();
        MistCore.getInstance().init(mistConfig, MicroContext.getApplication());
    }
}
