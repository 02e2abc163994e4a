package com.tuya.smart.camera.blackpanel;

import static com.tuya.smart.camera.blackpanel.CameraScreens.description;
import static com.tuya.smart.camera.ipccamerasdk.CameraSdkJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.tuya.smart.camera.blackpanel.activity.CameraPlaybackActivity;
import com.tuya.smart.deviceconfig.PairingScreens;
import com.tuya.smart.home.sdk.cloud.CloudCamera;
import com.tuya.smart.timebarview.CalendarUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The panel's More → Playback → 061's CameraPlayback: the memory card's pieces of the day come from the
 * camera, the first one plays and the ruler follows it; the play button pauses it; a piece chosen on the ruler
 * plays.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPlaybackJobsTest {

    @After
    public void tearDown() {
        CameraScreens.leave();
    }

    /** The time (s) the ruler's middle shows: the view is moved left by the seconds since the day's start. */
    static long shownTime(View ruler, long dayStart) {
        ruler.draw(new Canvas());
        double pixelsPerSecond = (ruler.getWidth() - ruler.getResources().getDisplayMetrics().widthPixels) / 86400.0;
        return dayStart + Math.round(-ruler.getLeft() / pixelsPerSecond);
    }

    /** The user drags the ruler until its middle shows the time (s), lets go and waits for the piece to load. */
    static void drag(View ruler, long dayStart, long to) {
        float dx = (float) ((shownTime(ruler, dayStart) - to) * (ruler.getWidth() - ruler.getResources().getDisplayMetrics().widthPixels) / 86400.0);
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 100 + dx, 10, 0));
        ruler.draw(new Canvas());
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, 100 + dx, 10, 0));
        PairingScreens.later(3);
    }

    @Test
    public void playbackPlaysTheChosenRecordingAndShowsItPlaying() throws Exception {
        CameraPanelActivity panel = CameraScreens.addHallCam();
        String devId = panel.getIntent().getStringExtra("extra_camera_uuid");
        // the memory card holds two recordings of today: 08:00–08:20 and 09:10–09:30
        long today = CalendarUtils.getTodayStart(System.currentTimeMillis()) / 1000;
        int eight = (int) today + 8 * 3600;
        int nineTen = (int) today + 9 * 3600 + 600;
        CloudCamera.INSTANCE.addRecording(devId, eight, eight + 1200);
        CloudCamera.INSTANCE.addRecording(devId, nineTen, nineTen + 1200);

        CameraPlaybackActivity page = (CameraPlaybackActivity) CameraScreens.menu(panel,
                panel.getString(R.string.camera_panel_menu_playback));
        View play = page.findViewById(R.id.iv_cloud_play);
        View ruler = page.findViewById(R.id.ctv_playback);
        // the day's first piece plays, and the ruler moves on with it
        await(() -> "tuya_ipc_playback_play".equals(description(play)) && shownTime(ruler, today) > eight + 5);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()),
                ((TextView) page.findViewById(R.id.dtv_month)).getText().toString());
        CloudCamera.Session session = CloudCamera.INSTANCE.sessions(CloudCamera.INSTANCE.camera(devId)).get(0);
        assertEquals(eight, session.playback[0]);

        // pause: the ruler stays
        play.performClick();
        await(() -> "tuya_ipc_playback_pause".equals(description(play)));
        assertTrue(session.playbackPaused);
        Thread.sleep(100); // a frame under way as the pause came
        PairingScreens.idle();
        long held = shownTime(ruler, today);
        Thread.sleep(200);
        PairingScreens.idle();
        assertEquals(held, shownTime(ruler, today));

        // the user drags the ruler to 09:15: the second piece plays from there, and the ruler moves on with it
        drag(ruler, today, nineTen + 300);
        await(() -> "tuya_ipc_playback_play".equals(description(play)) && session.playback != null && session.playback[0] == nineTen
                && shownTime(ruler, today) > nineTen + 300);
        assertTrue(session.playback[2] < nineTen + 600);
    }

    /** A piece played to its end goes on to the day's next piece. */
    @Test
    public void aPiecePlayedToItsEndGoesOnToTheNext() throws Exception {
        com.tuya.smart.home.sdk.cloud.InMemoryCloud.get().login(null, "back" + System.nanoTime() + "@example.com", "secret1");
        String devId = CameraScreens.newCamera("Door camera", CameraScreens.SD_STATUS).getDevId();
        long today = CalendarUtils.getTodayStart(System.currentTimeMillis()) / 1000;
        CloudCamera.INSTANCE.addRecording(devId, (int) today + 3600, (int) today + 3630);
        CloudCamera.INSTANCE.addRecording(devId, (int) today + 7200, (int) today + 7230);
        CameraPlaybackActivity page = CameraScreens.open("camera_playback_panel", devId, CameraPlaybackActivity.class).get();
        View ruler = page.findViewById(R.id.ctv_playback);
        CloudCamera.Camera camera = CloudCamera.INSTANCE.camera(devId);
        await(() -> !CloudCamera.INSTANCE.sessions(camera).isEmpty() && CloudCamera.INSTANCE.sessions(camera).get(0).playback != null);
        int[] first = CloudCamera.INSTANCE.sessions(camera).get(0).playback;
        assertEquals(today + 3600, first[0]);
        await(() -> {
            int[] playing = CloudCamera.INSTANCE.sessions(camera).get(0).playback;
            return playing != null && playing[0] == today + 7200 && shownTime(ruler, today) > today + 7200;
        });
        page.finish();
    }
}
