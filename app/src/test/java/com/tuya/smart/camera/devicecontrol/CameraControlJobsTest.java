/*
 * Drives MqttIPCCameraDeviceManager against devices in the in-memory cloud and checks both the
 * cloud's stored data points and the CameraNotifyModel events posted on the SDK event bus. setUp
 * signs in a fresh user and registers an Events collector, and tearDown unregisters it and signs
 * out, so a test sees only events of its own calls. newCamera defines a product from the given
 * data-point arrays, creates a home and activates a device into it. After each control call the
 * test drains the main looper through Events.last, then compares the event with the value the
 * cloud holds.
 */
package com.tuya.smart.camera.devicecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The camera control layer: the camera panels change a camera's settings (PTZ, night vision, indicator, volume)
 * through 004's data-point operators (MqttIPCCameraDeviceManager, as the camera models create it); the cloud's
 * device applies what its schema allows and reports it back, and refuses the rest with its error.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraControlJobsTest {

    /** The camera events the panels listen to on the SDK's event bus. */
    public static final class Events {
        /**
         * Filled only by bus delivery; read through last, which first runs pending main-looper
         * work.
         */
        final List<CameraNotifyModel> got = new ArrayList<>();

        public void onEventMainThread(CameraNotifyModel model) {
            got.add(model);
        }

        CameraNotifyModel last() {
            // Running queued main-looper tasks first delivers the events posted for the preceding
            // call; returns null if none came.
            shadowOf(Looper.getMainLooper()).idle();
            return got.isEmpty() ? null : got.get(got.size() - 1);
        }
    }

    /**
     * Each array is a data point as id, code, name, type and access mode, plus a JSON schema for
     * enum and value points that the cloud checks writes against.
     */
    static final String[] INDICATOR = {"101", "basic_indicator", "Indicator", "bool", "rw"};
    static final String[] NIGHT = {"108", "basic_nightvision", "Night vision", "enum", "rw",
            "{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\"]}"};
    static final String[] PTZ = {"119", "ptz_control", "PTZ", "enum", "rw",
            "{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\",\"3\",\"4\",\"5\",\"6\",\"7\"]}"};
    static final String[] PTZ_STOP = {"116", "ptz_stop", "PTZ stop", "bool", "rw"};
    /**
     * Range 1 to 10, step 1: the test's 7 is accepted and 20 is refused.
     */
    static final String[] VOLUME = {"160", "basic_device_volume", "Volume", "value", "rw",
            "{\"type\":\"value\",\"min\":1,\"max\":10,\"step\":1,\"unit\":\"\"}"};

    final Events events = new Events();

    @Before
    public void setUp() {
        InMemoryCloud.get().login(null, "ctl" + System.nanoTime() + "@example.com", "secret1");
        TuyaSmartSdk.getEventBus().register(events);
    }

    @After
    public void tearDown() {
        TuyaSmartSdk.getEventBus().unregister(events);
        InMemoryCloud.get().logout();
    }

    /** A camera (category "sp") with these data points, paired into a new home of the signed-in user. */
    public static DeviceBean newCamera(String[]... dps) {
        InMemoryCloud cloud = InMemoryCloud.get();
        // nanoTime keeps product ids distinct across tests sharing the one cloud.
        String pid = "ipc-" + System.nanoTime();
        cloud.defineProduct(pid, "Camera", "sp", Arrays.asList(dps));
        HomeBean home = cloud.createHome("Home", 0, 0, "", Collections.singletonList("Hall"));
        return cloud.activate(cloud.newActivatorToken(home.getHomeId()), "Door camera", pid);
    }

    public static Object dp(DeviceBean camera, String id) {
        return InMemoryCloud.get().device(camera.getDevId()).getDps().get(id);
    }

    @Test
    public void panelSettingsReachTheCameraAndRefusedValuesComeBackAsItsError() {
        DeviceBean camera = newCamera(INDICATOR, NIGHT, PTZ, PTZ_STOP, VOLUME);
        // The manager is given this test object; the events it posts carry its identity hash,
        // checked below.
        ITuyaMqttCameraDeviceManager control = new MqttIPCCameraDeviceManager(camera.getDevId(), this);
        control.registorTuyaDeviceListener();

        assertTrue(control.isSupportPTZ());
        control.startPtz(PTZDirection.LEFT);
        CameraNotifyModel moved = events.last();
        // LEFT is written to point 119 as "6".
        assertEquals("6", dp(camera, "119"));
        assertEquals(CameraNotifyModel.ACTION.PTZ, moved.getAction());
        assertEquals(CameraNotifyModel.STATUS_SUCCESS, moved.getStatus());
        assertEquals(System.identityHashCode(this), moved.getHashCode());
        control.stopPtz();
        // stopPtz's result is not read through last, so the looper is idled here before point 116
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, dp(camera, "116"));

        control.setIRNightMode(NightStatusMode.OPEN);
        assertEquals(CameraNotifyModel.ACTION.IR_NIGHT_VISION_MODE, events.last().getAction());
        // OPEN is stored as "2", and the manager reports the same value back.
        assertEquals("2", dp(camera, "108"));
        assertEquals("2", control.getNightModeValue());

        control.enableIndicatorLight(true);
        assertEquals("true", String.valueOf(events.last().getObj()));
        assertTrue(control.isIndicatorLightOpen());
        control.enableIndicatorLight(false);
        // Called only to deliver the pending event before the indicator state is read.
        events.last();
        assertFalse(control.isIndicatorLightOpen());

        // Both bounds come from the volume schema's min and max.
        assertEquals(1, control.getMinDeviceVolumeValue());
        assertEquals(10, control.getMaxDeviceVolumeValue());
        control.setMicVolume(7);
        events.last();
        assertEquals(7, control.getDeviceVolumeValue());

        // 20 is out of the schema's range: the camera keeps 7, the panel hears the cloud's error
        control.setMicVolume(20);
        CameraNotifyModel refused = events.last();
        assertEquals(CameraNotifyModel.ACTION.VOICE_VOLUME_SETTING, refused.getAction());
        assertEquals(CameraNotifyModel.STATUS_FAIL, refused.getStatus());
        assertEquals(InMemoryCloud.ERR_PARAM, refused.getErrorCode());
        assertEquals(7, dp(camera, "160"));
        // The manager's own volume also stays 7, so a refused write leaves no local change.
        assertEquals(7, control.getDeviceVolumeValue());
    }
}
