/*
 * Robolectric test of the "rn_camera_panel" route. It writes a one-line JS bundle where
 * TYRCTFileUtil looks for the camera's UI, routes to the panel and builds the activity from the
 * intent the route started. Because the JS engine's native library cannot load, the test catches
 * the error thrown on the engine's thread with the default uncaught handler and expects an
 * UnsatisfiedLinkError. It also checks the stored bundle path and that the panel is the top
 * activity.
 */
package com.tuya.smart.ipc.camera.rnpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.syteno.stencil.utils.PreferencesUtil;
import com.syteno.stencil.utils.TYRCTFileUtil;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.devicecontrol.CameraControlJobsTest;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.ipc.camera.rnpanel.activity.TYRCTSmartCameraPanelActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * rn_camera_panel opens the RN camera panel (115) with the camera's bundle, as the RN panel host does,
 * up to the JS engine (whose native library isn't here); the panel counts as an open camera screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RnCameraPanelJobsTest {
    /**
     * Application context, used for the cache directory and the native library path.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        InMemoryCloud.get().login(null, "rnpanel" + System.nanoTime() + "@example.com", "secret1");
    }

    @After
    public void tearDown() {
        InMemoryCloud.get().logout();
    }

    @Test
    public void rnCameraPanelOpens() throws Exception {
        DeviceBean camera = CameraControlJobsTest.newCamera(new String[]{"134", "motion_switch", "Motion", "bool", "rw"});
        // The UI name set on the device is the one the route extras name as "uiPath".
        InMemoryCloud.get().device(camera.getDevId()).setUi("cameraui_1.0.0");
        File bundle = new File(TYRCTFileUtil.RNUIMainPath("cameraui_1.0.0"));
        bundle.getParentFile().mkdirs();
        // A minimal bundle registering 'TYRCTApp' is enough for the panel to find and record it.
        Files.write(bundle.toPath(), "AppRegistry.registerComponent('TYRCTApp', () => App);".getBytes(StandardCharsets.UTF_8));
        File libs = new File(app.getCacheDir(), "lib");
        libs.mkdirs();
        // nativeLibraryDir points at an empty directory created here, and the engine's native load
        // is then expected to fail with UnsatisfiedLinkError.
        app.getApplicationInfo().nativeLibraryDir = libs.getPath();
        // These extras match what the RN panel host passes: the device as both gwId and devId, and
        // the UI path, id and version.
        Bundle extras = new Bundle();
        extras.putString("gwId", camera.getDevId());
        extras.putString("devId", camera.getDevId());
        extras.putString("uiPath", "cameraui_1.0.0");
        extras.putBoolean("share", false);
        extras.putBoolean("is_split", false);
        extras.putString("uiid", "cameraui");
        extras.putString("uiVERSION", "1.0.0");

        // The engine fails on a thread of its own, so the default handler is swapped to record
        // that error and is put back in the finally block for later tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] engineError = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> engineError[0] = e);
        try {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            UrlRouter.execute(from, "syteNo://rn_camera_panel", extras);
            // Runs the main looper so any work the route posted has run before the started intent
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(from).getNextStartedActivity();
            assertEquals(TYRCTSmartCameraPanelActivity.class.getName(), intent.getComponent().getClassName());
            org.robolectric.android.controller.ActivityController<TYRCTSmartCameraPanelActivity> page =
                    Robolectric.buildActivity(TYRCTSmartCameraPanelActivity.class, intent).setup();
            TYRCTSmartCameraPanelActivity panel = page.get();
            // Polls every 20 ms, up to 250 times (5 s), until the engine thread has reported its
            // error.
            for (int i = 0; i < 250 && engineError[0] == null; i++) {
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The panel records the bundle path it loaded under "rn_jsbundle_file_path".
            assertEquals(bundle.getPath(), PreferencesUtil.getString("rn_jsbundle_file_path"));
            assertTrue(String.valueOf(engineError[0]), engineError[0] instanceof UnsatisfiedLinkError);
            // The panel counts as the open camera screen that ActivityUtils reports on top.
            assertSame(panel, ActivityUtils.getTopActivity());
            page.pause().stop().destroy();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
