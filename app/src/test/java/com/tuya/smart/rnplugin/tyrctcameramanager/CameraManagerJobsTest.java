/*
 * Checks that TYRCTCameraManager, built from its package on an RnTestHost context, turns a
 * camera's pan-tilt data points when the panel calls it. setUp signs a fresh account into the
 * in-memory cloud before the host exists. The test must initialize the module and resume the host
 * with a page carrying the device id before any PTZ call, because setup happens on resume.
 * tearDown destroys the manager's host side before logging out.
 */
package com.tuya.smart.rnplugin.tyrctcameramanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.tuya.smart.camera.devicecontrol.CameraControlJobsTest;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.rnplugin.RnTestHost;
import com.tuya.smart.rnplugin.ShadowArguments;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The camera manager (172, TYRCTCameraManager) as the RN camera panel uses it (the RN host's part
 * is RnTestHost): the panel's page carries the device, the module sets up the camera when the page
 * resumes, and the panel's PTZ calls turn the camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class CameraManagerJobsTest {
    /**
     * Data point 119 as id, code, name, type, mode and schema: an enum whose range is "0" to "7".
     */
    static final String[] PTZ = {"119", "ptz_control", "PTZ", "enum", "rw",
            "{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\",\"3\",\"4\",\"5\",\"6\",\"7\"]}"};
    /**
     * Data point 116, a boolean that stops the movement.
     */
    static final String[] PTZ_STOP = {"116", "ptz_stop", "PTZ stop", "bool", "rw"};

    RnTestHost host;
    TYRCTCameraManager manager;

    @Before
    public void setUp() {
        // nanoTime makes each run's account new, so no device or state is shared between tests.
        InMemoryCloud.get().login(null, "rncam" + System.nanoTime() + "@example.com", "secret1");
        host = new RnTestHost(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // manager stays null if the test fails before creating it.
        if (manager != null) {
            manager.onHostDestroy();
        }
        InMemoryCloud.get().logout();
    }

    @Test
    public void panelTurnsTheCamera() {
        DeviceBean camera = CameraControlJobsTest.newCamera(PTZ, PTZ_STOP);
        // The package yields the camera manager as its first module.
        List<NativeModule> modules = new TYRCTCameraManagerPackage().createNativeModules(host.context);
        manager = (TYRCTCameraManager) modules.get(0);
        assertEquals("TYRCTCameraManager", manager.getName());
        manager.initialize();

        // The page names the camera by EXTRA_DEVID, and needCamera true asks for camera setup.
        Intent page = new Intent().putExtra(TYRCTCameraManager.EXTRA_DEVID, camera.getDevId()).putExtra("needCamera", true);
        Activity panel = Robolectric.buildActivity(Activity.class, page).setup().get();
        // Resuming the host with this page is what hands the device to the module.
        host.context.onHostResume(panel);

        manager.startPtzLeft();
        // The command reaches the cloud through main-thread work, so the looper is run before the
        // data point is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Turning left is expected to write enum value "6" to data point 119.
        assertEquals("6", InMemoryCloud.get().device(camera.getDevId()).getDps().get("119"));
        manager.stopPtz();
        shadowOf(Looper.getMainLooper()).idle();
        // stopPtz sets the stop point 116 to true and leaves 119 as it was.
        assertEquals(true, InMemoryCloud.get().device(camera.getDevId()).getDps().get("116"));
    }
}
