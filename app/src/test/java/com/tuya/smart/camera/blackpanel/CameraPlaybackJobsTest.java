package com.tuya.smart.camera.blackpanel;

import static com.tuya.smart.camera.blackpanel.CameraScreens.SD_STATUS;
import static com.tuya.smart.camera.ipccamerasdk.CameraSdkJobsTest.await;
import static com.tuya.smart.camera.blackpanel.CameraScreens.description;
import static com.tuya.smart.camera.blackpanel.CameraScreens.newCamera;
import static com.tuya.smart.camera.blackpanel.CameraScreens.open;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.tuya.smart.camera.blackpanel.activity.CameraPlaybackActivity;
import com.tuya.smart.home.sdk.cloud.CloudCamera;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.timebarview.CalendarUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * J88: `camera_playback_panel` → 061's CameraPlayback: the memory card's pieces of the day come from the
 * camera, the latest one plays, and the play button pauses and goes on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraPlaybackJobsTest {

    @Before
    public void setUp() {
        InMemoryCloud.get().login(null, "back" + System.nanoTime() + "@example.com", "secret1");
    }

    @After
    public void tearDown() {
        InMemoryCloud.get().logout();
    }

    @Test
    public void cameraPlaybackPanel_playsTheDaysLatestPieceAndPausesAndGoesOn() throws Exception {
        DeviceBean device = newCamera("Door camera", SD_STATUS);
        String devId = device.getDevId();
        int today = (int) (CalendarUtils.getTodayStart(System.currentTimeMillis()) / 1000);
        CloudCamera.INSTANCE.addRecording(devId, today + 3600, today + 3660);
        CloudCamera.INSTANCE.addRecording(devId, today + 7200, today + 7260);
        CloudCamera.Camera camera = CloudCamera.INSTANCE.camera(devId);

        CameraPlaybackActivity page = open("camera_playback_panel", devId, CameraPlaybackActivity.class).get();
        View play = page.findViewById(R.id.iv_cloud_play);
        // the day's latest piece plays
        await(() -> "tuya_ipc_playback_play".equals(description(play)));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()),
                ((TextView) page.findViewById(R.id.dtv_month)).getText().toString());
        CloudCamera.Session session = CloudCamera.INSTANCE.sessions(camera).get(0);
        assertEquals(today + 7200, session.playback[0]);

        // pause and go on
        play.performClick();
        await(() -> "tuya_ipc_playback_pause".equals(description(play)));
        assertEquals(true, session.playbackPaused);
        play.performClick();
        await(() -> "tuya_ipc_playback_play".equals(description(play)) && !session.playbackPaused);
    }
}
