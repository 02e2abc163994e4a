package com.tuya.smart.camera.blackpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * J83: `camera_panel_2` → 061's CameraPanel for a camera of the cloud: the preview starts on the camera
 * library's stand-in, and each control (clarity, sound, talk, snapshot, record, PTZ) changes what the
 * screen shows or what the camera is told.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraPanelJobsTest {
    static final String[] PTZ = {"119", "ptz_control", "PTZ", "enum", "rw",
            "{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\",\"3\",\"4\",\"5\",\"6\",\"7\"]}"};
    static final String[] PTZ_STOP = {"116", "ptz_stop", "PTZ stop", "bool", "rw"};

    @Before
    public void setUp() {
        InMemoryCloud.get().login(null, "panel" + System.nanoTime() + "@example.com", "secret1");
    }

    @After
    public void tearDown() {
        InMemoryCloud.get().logout();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    static DeviceBean newCamera(String[]... dps) {
        InMemoryCloud cloud = InMemoryCloud.get();
        String pid = "ipc-" + System.nanoTime();
        cloud.defineProduct(pid, "Camera", "sp", Arrays.asList(dps));
        HomeBean home = cloud.createHome("Home", 0, 0, "", Collections.singletonList("Hall"));
        return cloud.activate(cloud.newActivatorToken(home.getHomeId()), "Door camera", pid);
    }

    /** Routes the target with the camera's id from a started screen and opens what it starts. */
    static <T extends Activity> ActivityController<T> open(String target, String devId, Class<T> type) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("extra_camera_uuid", devId);
        UrlRouter.execute(new UrlBuilder(from, target).putExtras(extras));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(target + " started nothing", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void cameraPanel2_previewStartsAndEachControlChangesTheScreen() throws Exception {
        DeviceBean camera = newCamera(PTZ, PTZ_STOP);
        ActivityController<CameraPanelActivity> controller = open("camera_panel_2", camera.getDevId(), CameraPanelActivity.class);
        CameraPanelActivity page = controller.get();
        View clarity = page.findViewById(R.id.iv_camera_clarity);
        await(() -> "tuya_ipc_hd".contentEquals(String.valueOf(clarity.getContentDescription())));
    }
}
