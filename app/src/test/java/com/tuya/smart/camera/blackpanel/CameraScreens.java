package com.tuya.smart.camera.blackpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

/**
 * The camera panels' test steps: a camera of the cloud, its panel opened through the router from a started
 * screen (waiting for what the camera's own threads bring back is CameraSdkJobsTest.await).
 */
public final class CameraScreens {
    /** The memory card's state point (1 normal). */
    public static final String[] SD_STATUS = {"110", "sd_status", "SD card", "value", "ro",
            "{\"type\":\"value\",\"min\":1,\"max\":5,\"step\":1,\"unit\":\"\"}"};

    private CameraScreens() {
    }


    /** A camera (category "sp") with these data points, paired into a new home of the signed-in user. */
    public static DeviceBean newCamera(String name, String[]... dps) {
        return newDevice(InMemoryCloud.get().createHome("Home", 0, 0, "", Collections.singletonList("Hall")), "sp", name, dps);
    }

    /** A device of the category with these data points, paired into the home. */
    public static DeviceBean newDevice(HomeBean home, String category, String name, String[]... dps) {
        InMemoryCloud cloud = InMemoryCloud.get();
        String pid = category + "-" + System.nanoTime();
        cloud.defineProduct(pid, name, category, Arrays.asList(dps));
        return cloud.activate(cloud.newActivatorToken(home.getHomeId()), name, pid);
    }

    /** Routes the target with the camera's id from a started screen and opens what it starts. */
    public static <T extends Activity> ActivityController<T> open(String target, String devId, Class<T> type) {
        Bundle extras = new Bundle();
        extras.putString("extra_camera_uuid", devId);
        return open(target, extras, type);
    }

    public static <T extends Activity> ActivityController<T> open(String target, Bundle extras, Class<T> type) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(new UrlBuilder(from, target).putExtras(extras));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(target + " started nothing", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    public static String description(View view) {
        return String.valueOf(view.getContentDescription());
    }

    public static Object dp(String devId, String id) {
        return InMemoryCloud.get().device(devId).getDps().get(id);
    }
}
