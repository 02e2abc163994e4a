/*
 * Checks the two ways a camera push reaches the user. With no activity in front, a doorbell event
 * sent through CloudCamera becomes exactly one notification whose tap intent carries the router
 * action and a camera_action_doorbell url holding the camera's id. Running the camera_action route
 * directly, for a camera without the doorbell, posts a DevControlPanelEventModel, which Panels
 * records. setUp signs in through LoginJobsTest and registers Panels on the SDK event bus, and
 * tearDown unregisters it and logs out of both the wrapper and the cloud.
 */
package com.tuya.smart.camera.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.syteno.stencil.app.Constant;
import com.syteno.stencil.event.type.DevControlPanelEventModel;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.devicecontrol.CameraControlJobsTest;
import com.tuya.smart.home.sdk.cloud.CloudCamera;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.login.base.LoginJobsTest;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.wrapper.api.TuyaWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 059's CameraApp hears the signed-in user's camera pushes and opens the camera's panel; in the
 * background a doorbell call becomes a notification that runs the doorbell route when tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPushJobsTest {

    /** The panel caller's event, as the app's event bus carries it. */
    public static final class Panels {
        /**
         * Ids are kept in arrival order, so the test can require exactly one panel event.
         */
        final List<String> opened = new ArrayList<>();

        public void onEvent(DevControlPanelEventModel model) {
            // The gateway id is what the test compares with the camera's device id.
            opened.add(model.getGwId());
        }
    }

    final Panels panels = new Panels();

    @Before
    public void setUp() {
        LoginJobsTest.logIn("push" + System.nanoTime() + "@example.com", "secret1");
        TuyaSmartSdk.getEventBus().register(panels);
    }

    @After
    public void tearDown() {
        TuyaSmartSdk.getEventBus().unregister(panels);
        // The wrapper's logout is called with the application before the cloud logout, so the next
        // test starts signed out on both sides.
        TuyaWrapper.onLogout(RuntimeEnvironment.getApplication());
        InMemoryCloud.get().logout();
    }

    @Test
    public void doorbellPushInTheBackgroundAndCameraAction() {
        // The camera has a single read-write boolean point, 134.
        DeviceBean camera = CameraControlJobsTest.newCamera(new String[]{"134", "motion_switch", "Motion", "bool", "rw"});
        InMemoryCloud.get().device(camera.getDevId()).setUi("cameraui_1.0.0");
        // the app in the background: no screen of it in front (screens of earlier tests are let go)
        for (Activity fore = Constant.getForeActivity(); fore != null; fore = Constant.getForeActivity()) {
            // Both detach calls are needed for Constant to stop reporting the activity, and the
            // loop runs until getForeActivity returns null.
            Constant.detachForeActivity(fore);
            Constant.detachActivity(fore);
        }

        // The nanoTime suffix gives the push a message id of its own.
        CloudCamera.INSTANCE.pushEvent(camera.getDevId(), "", "ac_doorbell", "m-" + System.nanoTime());
        // The push is handled on the main looper, so idling it runs that work before the
        // notification is checked.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals("com.tuya.smart.action.router", tap.getAction());
        // startsWith is used because the url may carry more text after the id.
        assertTrue(tap.getStringExtra("url").startsWith("syteNo://camera_action_doorbell?extra_camera_uuid=" + camera.getDevId()));

        // the push's own route: a camera that is no doorbell opens its device panel
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("devId", camera.getDevId());
        UrlRouter.execute(new UrlBuilder(from, "camera_action").putExtras(extras));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one panel event arrived, and it was for this camera.
        assertEquals(Collections.singletonList(camera.getDevId()), panels.opened);
    }
}
