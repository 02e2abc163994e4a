package com.tuya.smart.camera.blackpanel;

import static com.tuya.smart.camera.ipccamerasdk.CameraSdkJobsTest.await;
import static com.tuya.smart.camera.blackpanel.CameraScreens.description;
import static com.tuya.smart.camera.blackpanel.CameraScreens.dp;
import static com.tuya.smart.camera.blackpanel.CameraScreens.newCamera;
import static com.tuya.smart.camera.blackpanel.CameraScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tuya.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.home.sdk.cloud.CloudCamera;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

/**
 * `camera_panel_2` → 061's CameraPanel for a camera of the cloud: the preview starts on the camera
 * library's stand-in, and each control (clarity, sound, talk, snapshot, record, PTZ) changes what the
 * screen shows or what the camera is told.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraPanelJobsTest {
    static final String[] PTZ = {"119", "ptz_control", "PTZ", "enum", "rw",
            "{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\",\"3\",\"4\",\"5\",\"6\",\"7\"]}"};
    static final String[] PTZ_STOP = {"116", "ptz_stop", "PTZ stop", "bool", "rw"};
    static final String[] CRUISE = {"176", "cruise_switch", "Cruise", "bool", "rw"};

    @Before
    public void setUp() {
        InMemoryCloud.get().login(null, "panel" + System.nanoTime() + "@example.com", "secret1");
    }

    @After
    public void tearDown() {
        InMemoryCloud.get().logout();
    }





    static File[] files(String dir) {
        File[] found = new File(dir).listFiles();
        return found == null ? new File[0] : found;
    }

    @Test
    @Config(qualifiers = "h900dp") // a phone tall enough for the live view and the pan-tilt pad under it
    public void cameraPanel2_previewStartsAndEachControlChangesTheScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DeviceBean camera = newCamera("Door camera", PTZ, PTZ_STOP, CRUISE);
        String devId = camera.getDevId();
        CameraPanelActivity page = open("camera_panel_2", devId, CameraPanelActivity.class).get();
        CloudCamera.Camera lens = CloudCamera.INSTANCE.camera(devId);

        // the preview starts: the controls come on once the camera sends frames
        View snapshot = page.findViewById(R.id.camera_iv_snapshot);
        await(snapshot::isEnabled);
        assertEquals("Door camera", ((TextView) page.findViewById(R.id.tb_title_view)).getText().toString());

        // clarity: HD to SD on the camera and on the button
        View clarity = page.findViewById(R.id.iv_camera_clarity);
        await(() -> "tuya_ipc_hd".equals(description(clarity)));
        clarity.performClick();
        await(() -> "tuya_ipc_sd".equals(description(clarity)));

        // sound on and off again
        View mute = page.findViewById(R.id.camera_iv_mute);
        await(() -> description(mute).startsWith("tuya_ipc_speaker"));
        String sound = description(mute);
        mute.performClick();
        await(() -> !sound.equals(description(mute)) && mute.isEnabled());

        // a snapshot lands in the camera's snapshot folder
        String snapshots = IPCCameraUtils.recordSnapshotPath(devId);
        snapshot.performClick();
        await(() -> files(snapshots).length == 1);

        // record: on, then off leaves a video in the camera's folder
        View record = page.findViewById(R.id.camera_iv_record);
        record.performClick();
        await(() -> "tuya_ipc_record_on".equals(description(record)));
        Thread.sleep(1100); // the button takes one tap a second
        record.performClick();
        await(() -> "tuya_ipc_record_off".equals(description(record)));
        assertTrue(Arrays.stream(files(IPCCameraUtils.recordPath(devId))).anyMatch(f -> f.getName().endsWith(".mp4")));

        // push-to-talk: a long press talks, lifting the finger stops
        View speaker = page.findViewById(R.id.camera_iv_speaker);
        speaker.performLongClick();
        await(() -> CloudCamera.INSTANCE.isTalking(lens));
        speaker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        await(() -> !CloudCamera.INSTANCE.isTalking(lens));

        // PTZ: holding the left of the pad turns the camera left, letting go stops it
        page.findViewById(R.id.cloud_platform_point).performClick();
        View ptz = page.findViewById(R.id.ptz_control);
        ptz.draw(new Canvas(Bitmap.createBitmap(ptz.getWidth(), ptz.getHeight(), Bitmap.Config.ARGB_8888)));
        ptz.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, ptz.getHeight() / 2f, 0));
        await(() -> "6".equals(String.valueOf(dp(devId, "119"))));
        ptz.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, ptz.getHeight() / 2f, 0));
        await(() -> Boolean.TRUE.equals(dp(devId, "116")));

        // cruise on
        CompoundButton cruise = page.findViewById(R.id.cruise_switch);
        cruise.setChecked(true);
        await(() -> Boolean.TRUE.equals(dp(devId, "176")));
        await(() -> page.findViewById(R.id.cruise_ll).getVisibility() == View.VISIBLE);
    }

}
