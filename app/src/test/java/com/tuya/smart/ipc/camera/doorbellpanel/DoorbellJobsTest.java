/*
 * Robolectric tests of the doorbell screens, each opened through its route name with a device id
 * in its extras. Each test signs in a fresh cloud user and grants the audio and storage
 * permissions beforehand. The tests then act on the views and wait on the in-memory cloud and
 * camera. They check three things there: the answer datapoint the calling screen writes, the
 * preview, talk and playback sessions, and the unlock records. The ring and directCall helpers
 * build the extras for the two call screens, and DoorbellRulesTest uses them too. FEEDBACK is the
 * datapoint spec that lets a camera record a call's answer.
 */
package com.tuya.smart.ipc.camera.doorbellpanel;

import static com.tuya.smart.camera.blackpanel.CameraScreens.SD_STATUS;
import static com.tuya.smart.camera.ipccamerasdk.CameraSdkJobsTest.await;
import static com.tuya.smart.camera.blackpanel.CameraScreens.dp;
import static com.tuya.smart.camera.blackpanel.CameraScreens.newCamera;
import static com.tuya.smart.camera.blackpanel.CameraScreens.newDevice;
import static com.tuya.smart.camera.blackpanel.CameraScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.CloudCamera;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCallingActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraPlayBackActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellDirectCameraActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorbellRemoteUnlockActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorbellRemoteUnlockBindActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.timebarview.CalendarUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Collections;

/**
 * The doorbell panel (113): an incoming call answered, the doorbell's live and playback panels
 * and the remote unlock of a lock bound to it, each from its route target.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoorbellJobsTest {
    /**
     * Datapoint spec handed to newCamera. The tests read id "154" back through dp, and its enum
     * range holds the only two values the call screen is expected to write, refused and answered.
     */
    public static final String[] FEEDBACK = {"154", "ipc_doorbell_fb", "Doorbell answer", "enum", "rw",
            "{\"type\":\"enum\",\"range\":[\"refused\",\"answered\"]}"};

    @Before
    public void setUp() {
        // The nanoTime suffix gives each test its own user name, so accounts and devices from
        // earlier tests are not shared.
        InMemoryCloud.get().login(null, "bell" + System.nanoTime() + "@example.com", "secret1");
        // Microphone and storage access are granted up front, so the screens under test find them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Logging out after every test ends the session that setUp opened.
        InMemoryCloud.get().logout();
    }

    /** The call screen of a ringing doorbell, as a push opens it. */
    static DoorBellCallingActivity ring(String devId) {
        Bundle extras = new Bundle();
        // The device id goes under the calling activity's own extra key. open then returns the
        // activity controller, and get() hands back the activity it created.
        extras.putString(DoorBellCallingActivity.INTENT_DEVID, devId);
        return open("camera_door_bell", extras, DoorBellCallingActivity.class).get();
    }

    /** The direct call screen of a doorbell that rang at that time. */
    static DoorBellDirectCameraActivity directCall(String devId, long rangAt) {
        Bundle extras = new Bundle();
        // The direct call screen reads the camera id under "extra_camera_uuid" and the ring time
        // in epoch milliseconds. DoorbellRulesTest shows that a ring time 26000 ms in the past
        // ends the call at once.
        extras.putString("extra_camera_uuid", devId);
        extras.putLong("doorbell_start_time", rangAt);
        return open("camera_action_doorbell", extras, DoorBellDirectCameraActivity.class).get();
    }

    @Test
    public void cameraDoorBell_answeringTellsTheBellAndOpensItsPanel() throws Exception {
        // FEEDBACK gives the bell the "154" datapoint, so answering has somewhere to be recorded.
        DeviceBean bell = newCamera("Front door", FEEDBACK);
        DoorBellCallingActivity call = ring(bell.getDevId());
        // The call screen titles itself with the device's name.
        assertEquals("Front door", ((TextView) call.findViewById(R.id.tv_doorbell_title)).getText().toString());

        call.findViewById(R.id.img_speaker_active).performClick();
        // The answer reaches the bell asynchronously, so the test polls until datapoint "154"
        // reads "answered".
        await(() -> "answered".equals(dp(bell.getDevId(), "154")));
        // Advances the main looper by 500 ms so that work posted with a delay up to that long has
        // run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The next screen is read from the application's started-activity queue, not from the
        // calling activity's own queue.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DoorBellCameraActivity.class.getName(), next.getComponent().getClassName());
        // The live panel gets the bell's id under "extra_camera_uuid", the same key the direct
        // call screen uses.
        assertEquals(bell.getDevId(), next.getStringExtra("extra_camera_uuid"));
        assertTrue(call.isFinishing());
    }

    @Test
    public void cameraActionDoorbell_showsTheVisitorThenTalksAndHangsUp() throws Exception {
        // No answer datapoint is needed here, because this call screen talks over a camera session
        // rather than writing "154".
        DeviceBean bell = newCamera("Front door");
        CloudCamera.Camera camera = CloudCamera.INSTANCE.camera(bell.getDevId());
        // A ring time of now keeps the call inside the age limit that DoorbellRulesTest checks.
        DoorBellDirectCameraActivity call = directCall(bell.getDevId(), System.currentTimeMillis());
        View accept = call.findViewById(R.id.speaker_accept);
        // the visitor shows: the picture plays and the call may be answered
        await(accept::isEnabled);
        await(() -> CloudCamera.INSTANCE.sessions(camera).stream().anyMatch(s -> s.previewing));

        accept.performClick();
        await(() -> CloudCamera.INSTANCE.isTalking(camera));
        TextView reject = call.findViewById(R.id.speaker_reject);
        // After answering, the reject button's text switches to the hang-up string, which shows
        // the screen is now in a call.
        await(() -> call.getString(R.string.ipc_video_call_hang_off).equals(reject.getText().toString()));

        reject.performClick();
        // Hanging up finishes the screen right away, but the talk session stops asynchronously,
        // hence the wait after this check.
        assertTrue(call.isFinishing());
        await(() -> !CloudCamera.INSTANCE.isTalking(camera));
    }

    @Test
    public void ipcDoorbellRemoteUnlock_bindsALockThatAnsweredCallsThenOpen() throws Exception {
        // The home gets one room, "Hall", so that the bell and the lock can both be placed in it
        // by newDevice.
        HomeBean home = InMemoryCloud.get().createHome("Home", 0, 0, "", Collections.singletonList("Hall"));
        DeviceBean bell = newDevice(home, "sp", "Front door");
        DeviceBean lock = newDevice(home, "ms", "Door lock");
        String devId = bell.getDevId();

        // no lock yet: the screen offers to bind one
        DoorbellRemoteUnlockActivity unlock = open("ipc_doorbell_remote_unlock", devId, DoorbellRemoteUnlockActivity.class).get();
        Button bind = unlock.findViewById(R.id.bind_door_lock);
        await(bind::isEnabled);
        // With no lock bound yet, the section that offers binding is visible.
        assertEquals(View.VISIBLE, unlock.findViewById(R.id.remote_unlock_ll).getVisibility());
        bind.performClick();
        // The chooser is started for a result, so it is read from the for-result queue rather than
        // from getNextStartedActivity.
        Intent choose = shadowOf(unlock).getNextStartedActivityForResult().intent;
        assertEquals(DoorbellRemoteUnlockBindActivity.class.getName(), choose.getComponent().getClassName());

        // the home's lock is offered; choosing it binds it
        DoorbellRemoteUnlockBindActivity chooser = Robolectric.buildActivity(DoorbellRemoteUnlockBindActivity.class, choose).setup().get();
        RecyclerView locks = chooser.findViewById(R.id.rv_lock);
        // Only the lock is listed, not the bell itself, so exactly one row appears.
        await(() -> locks.getChildCount() == 1);
        assertEquals("Door lock", ((TextView) locks.getChildAt(0).findViewById(R.id.door_lock_tv)).getText().toString());
        locks.getChildAt(0).performClick();
        await(chooser::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // Robolectric does not route the chooser's result back on its own, so the test delivers
        // RESULT_OK to the unlock screen itself.
        shadowOf(unlock).receiveResult(choose, Activity.RESULT_OK, null);
        await(() -> unlock.findViewById(R.id.remote_lock_bind_ll).getVisibility() == View.VISIBLE);
        // Once a lock is bound, the same button turns into the unbind action.
        assertEquals(unlock.getString(R.string.ipc_settings_remote_unlock_unbind), bind.getText().toString());

        // an answered call offers to open the door; a slide to the end opens it
        DoorBellDirectCameraActivity call = directCall(devId, System.currentTimeMillis());
        View accept = call.findViewById(R.id.speaker_accept);
        await(accept::isEnabled);
        accept.performClick();
        View openDoor = call.findViewById(R.id.open_door_tv);
        await(() -> openDoor.getVisibility() == View.VISIBLE);
        openDoor.performClick();
        // Tapping "open door" shows the slide-to-unlock row at once, with no wait.
        assertEquals(View.VISIBLE, call.findViewById(R.id.lock_ll).getVisibility());
        View thumb = call.findViewById(R.id.cl_thumb);
        // A touch goes down at x=0, moves to x=5000 after 10 ms and lifts there at 20 ms. 5000 px
        // is far past the end of the slider, so the thumb is dragged all the way across.
        thumb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        thumb.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 5000, 0, 0));
        thumb.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 5000, 0, 0));
        // Lets 300 ms of posted work run so that the unlock request goes out after the slide ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The cloud logs each unlock under "unlock:" plus the lock's id. One entry means exactly
        // one opening, and srcDevId shows the bell asked for it.
        await(() -> InMemoryCloud.get().records("unlock:" + lock.getDevId()).size() == 1);
        assertEquals(devId, InMemoryCloud.get().records("unlock:" + lock.getDevId()).get(0).getString("srcDevId"));
        // When the unlock is done, the speaker controls come back in place of the slider.
        await(() -> call.findViewById(R.id.speaker_opera_ll).getVisibility() == View.VISIBLE);
    }

    @Test
    public void doorbellCameraPanels_showTheLivePictureAndPlayThePiecePickedFromTheDaysList() throws Exception {
        // SD_STATUS is handed to newCamera for the camera used by both panels, live and playback.
        DeviceBean bell = newCamera("Front door", SD_STATUS);
        String devId = bell.getDevId();
        CloudCamera.Camera camera = CloudCamera.INSTANCE.camera(devId);

        // live: the doorbell's picture plays
        ActivityController<DoorBellCameraActivity> live = open("doorbell_camera_panel", devId, DoorBellCameraActivity.class);
        await(() -> CloudCamera.INSTANCE.sessions(camera).stream().anyMatch(s -> s.previewing));
        // The live screen goes through its whole lifecycle to destroy before the playback screen
        // opens.
        live.pause().stop().destroy();

        // playback: the day's pieces are listed; a tap on one plays it
        int today = (int) (CalendarUtils.getTodayStart(System.currentTimeMillis()) / 1000);
        CloudCamera.INSTANCE.addRecording(devId, today + 3600, today + 3660);
        CloudCamera.INSTANCE.addRecording(devId, today + 7200, today + 7290);
        DoorBellCameraPlayBackActivity playback = open("doorbell_camera_playback_panel", devId, DoorBellCameraPlayBackActivity.class).get();
        RecyclerView pieces = playback.findViewById(R.id.rv_rec_timer);
        await(() -> pieces.getAdapter().getItemCount() == 2);
        // the list as the screen lays it out
        pieces.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        pieces.layout(0, 0, 480, 480);
        // newest first: the latest piece plays; a tap on the earlier one plays that
        await(() -> CloudCamera.INSTANCE.sessions(camera).stream()
                .anyMatch(s -> s.playback != null && s.playback[0] == today + 7200));
        // Child 1 is the earlier piece. Its start text "01:00:00" is the 3600 s offset from the
        // start of the day.
        View earlier = pieces.getChildAt(1);
        assertEquals("01:00:00", ((TextView) earlier.findViewById(R.id.tv_start_time)).getText().toString());
        earlier.performClick();
        await(() -> CloudCamera.INSTANCE.sessions(camera).stream()
                .anyMatch(s -> s.playback != null && s.playback[0] == today + 3600));
    }
}
