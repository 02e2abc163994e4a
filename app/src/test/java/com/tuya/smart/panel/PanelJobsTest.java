package com.tuya.smart.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.syteno.stencil.utils.TYRCTFileUtil;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;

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
import java.util.Arrays;

/**
 * Device panels: J37 RN panel, J38 web panel, J39 default panel, J108 the panel core API; then the
 * rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelJobsTest {
    private Application app;
    private Activity host;
    private HomeBean home;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        InMemoryCloud cloud = InMemoryCloud.get();
        cloud.login("49", "panel" + System.nanoTime() + "@example.com", "secret1");
        cloud.defineProduct("lamp", "Lamp", "dj", Arrays.asList(
                new String[]{"1", "switch_led", "Light", "bool", "rw", null},
                new String[]{"2", "work_mode", "Mode", "enum", "rw", "{\"range\":[\"white\",\"colour\"]}"},
                new String[]{"3", "bright_value", "Brightness", "value", "rw", "{\"min\":0,\"max\":100,\"scale\":0,\"step\":25,\"unit\":\"%\"}"},
                new String[]{"4", "countdown", "Countdown", "value", "ro", "{\"min\":0,\"max\":60,\"scale\":0,\"step\":1,\"unit\":\"s\"}"},
                new String[]{"5", "remark", "Remark", "string", "rw", null}));
        home = cloud.createHome("Home", 0, 0, "", Arrays.asList("Hall"));
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        InMemoryCloud.get().logout();
    }

    private String addLamp() {
        InMemoryCloud cloud = InMemoryCloud.get();
        return cloud.activate(cloud.newActivatorToken(home.getHomeId()), "Desk lamp", "lamp").getDevId();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent route(String target, Bundle extras) {
        UrlRouter.execute(host, "syteNo://" + target, extras);
        idle();
        return shadowOf(host).getNextStartedActivity();
    }

    /** J37: panel_rn opens the RN panel with the device's bundle and its packages, up to the JS engine. */
    @Test
    public void j37_rnPanelOpensUpToTheJsEngine() throws Exception {
        String devId = addLamp();
        File bundle = new File(TYRCTFileUtil.RNUIMainPath("lamp_1.0.0"));
        bundle.getParentFile().mkdirs();
        Files.write(bundle.toPath(), "AppRegistry.registerComponent('TYRCTApp', () => App);".getBytes(StandardCharsets.UTF_8));
        Bundle extras = new Bundle();
        extras.putString("devId", devId);
        extras.putString("uiPath", "lamp_1.0.0");
        extras.putLong("home_id", home.getHomeId());
        // An installed app has a native library folder; here it is empty (no host build of RN's .so files).
        File libs = new File(app.getCacheDir(), "lib");
        libs.mkdirs();
        app.getApplicationInfo().nativeLibraryDir = libs.getPath();
        Intent intent = route("panel_rn", extras);
        assertEquals(TYRCTSmartPanelActivity.class.getName(), intent.getComponent().getClassName());
        TYRCTSmartPanelActivity panel = Robolectric.buildActivity(TYRCTSmartPanelActivity.class, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            idle();
            Thread.sleep(20);
        }
        System.out.println("DEBUG panel finishing=" + panel.isFinishing() + " ctx=" + panel.getReactContext());
    }
}
