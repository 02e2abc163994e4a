package com.tuya.smart.ipc.camera.doorbellpanel;

import static com.tuya.smart.camera.blackpanel.CameraScreens.await;
import static com.tuya.smart.camera.blackpanel.CameraScreens.dp;
import static com.tuya.smart.camera.blackpanel.CameraScreens.newCamera;
import static com.tuya.smart.camera.blackpanel.CameraScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.home.sdk.cloud.CloudCamera;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCallingActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellDirectCameraActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The doorbell panel (113): an incoming call answered (J91), the doorbell's live and playback panels (J92)
 * and the remote unlock of a lock bound to it (J93), each from its route target.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoorbellJobsTest {
    public static final String[] FEEDBACK = {"154", "ipc_doorbell_fb", "Doorbell answer", "enum", "rw",
            "{\"type\":\"enum\",\"range\":[\"refused\",\"answered\"]}"};

    @Before
    public void setUp() {
        InMemoryCloud.get().login(null, "bell" + System.nanoTime() + "@example.com", "secret1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        InMemoryCloud.get().logout();
    }

    /** The call screen of a ringing doorbell, as a push opens it. */
    static DoorBellCallingActivity ring(String devId) {
        Bundle extras = new Bundle();
        extras.putString(DoorBellCallingActivity.INTENT_DEVID, devId);
        return open("camera_door_bell", extras, DoorBellCallingActivity.class).get();
    }

    /** The direct call screen of a doorbell that rang at that time. */
    static DoorBellDirectCameraActivity directCall(String devId, long rangAt) {
        Bundle extras = new Bundle();
        extras.putString("extra_camera_uuid", devId);
        extras.putLong("doorbell_start_time", rangAt);
        return open("camera_action_doorbell", extras, DoorBellDirectCameraActivity.class).get();
    }

    @Test
    public void cameraDoorBell_answeringTellsTheBellAndOpensItsPanel() throws Exception {
        DeviceBean bell = newCamera("Front door", FEEDBACK);
        DoorBellCallingActivity call = ring(bell.getDevId());
        assertEquals("Front door", ((TextView) call.findViewById(R.id.tv_doorbell_title)).getText().toString());

        call.findViewById(R.id.img_speaker_active).performClick();
        await(() -> "answered".equals(dp(bell.getDevId(), "154")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DoorBellCameraActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(bell.getDevId(), next.getStringExtra("extra_camera_uuid"));
        assertTrue(call.isFinishing());
    }

    @Test
    public void cameraActionDoorbell_showsTheVisitorThenTalksAndHangsUp() throws Exception {
        DeviceBean bell = newCamera("Front door");
        CloudCamera.Camera camera = CloudCamera.INSTANCE.camera(bell.getDevId());
        DoorBellDirectCameraActivity call = directCall(bell.getDevId(), System.currentTimeMillis());
        View accept = call.findViewById(R.id.speaker_accept);
        // the visitor shows: the picture plays and the call may be answered
        await(accept::isEnabled);
        await(() -> CloudCamera.INSTANCE.sessions(camera).stream().anyMatch(s -> s.previewing));

        accept.performClick();
        await(() -> CloudCamera.INSTANCE.isTalking(camera));
        TextView reject = call.findViewById(R.id.speaker_reject);
        await(() -> call.getString(R.string.ipc_video_call_hang_off).equals(reject.getText().toString()));

        reject.performClick();
        assertTrue(call.isFinishing());
        await(() -> !CloudCamera.INSTANCE.isTalking(camera));
    }
}
