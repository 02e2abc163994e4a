package com.syteno.stencil;

import android.app.Application;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.panel.TuyaPanelSDK;
import com.tuya.smart.api.SmartInitializer;
import com.tuya.smart.appshell.R;
import com.tuya.smart.panel.base.utils.PanelMoreRegister;
import com.tuya.smart.tab.TuyaTabConfig;
import com.tuya.smart.utils.ActivityStackUtil;
import com.tuya.smart.wrapper.api.TuyaWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's Application: starts the framework through its entry (TuyaWrapper → SmartInitializer),
 * then runs the application pipelines (sync, then async) from the module config. It names the tab
 * shell's titles and colours (the tab getters read them from TuyaTabConfig).
 */
public class StencilApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // image views (SimpleDraweeView, Fresco.newDraweeControllerBuilder) need Fresco before any screen
        // shows; its own options keep encoded images in Java buffers and decode them with the platform's
        // decoder, so no native library is loaded. Where the app has no native library folder (the
        // Robolectric host), SoLoader is told to use the system's loader instead of listing that folder. Images
        // are fetched with the cloud SDK's HTTP client, as the app's other downloads are.
        if (getApplicationInfo().nativeLibraryDir == null) {
            SoLoader.setInTestMode();
        }
        Fresco.initialize(this, OkHttpImagePipelineConfigFactory.newBuilder(this, TuyaSmartNetWork.getOkHttpClient())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build());
        Map<String, Integer> titles = new HashMap<>();
        titles.put(TuyaTabConfig.HOME, R.string.appshell_tab_home);
        titles.put(TuyaTabConfig.SCENE, R.string.appshell_tab_scene);
        titles.put(TuyaTabConfig.MALL, R.string.appshell_tab_mall);
        titles.put(TuyaTabConfig.PROFILE, R.string.appshell_tab_profile);
        TuyaTabConfig.getInstance().initTitle(titles);
        int normal = ContextCompat.getColor(this, R.color.appshell_tab_normal);
        int selected = ContextCompat.getColor(this, R.color.appshell_tab_selected);
        TuyaTabConfig.getInstance().initTitleColor(normal, selected);
        TuyaTabConfig.getInstance().initDrawableColor(normal, selected);
        TuyaWrapper.init(this);
        // the panel SDK's set-up (007): the cloud SDK's start (TuyaSdk.init) and the tracking of started
        // screens its panels ask for; this build configures no app key
        TuyaPanelSDK.init(this, null, null);
        // the screen stack (ActivityStackUtil) follows screens from the first one on: loading it registers it
        ActivityStackUtil.getForeActivity();
        // the device "more" menu's link, multi-control and sync rows open 086's screens
        PanelMoreRegister.registerDevPresenter(ControlPanelMorePresenter.class);
        SmartInitializer.startPipeLine();
    }
}
