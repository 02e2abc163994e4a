package com.tuya.smart.ipc.videoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.ipc.videoview.activity.LocalCameraVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.TimeZone;

/**
 * `camera_video_view` → 110's LocalCameraVideo: a video file on the phone plays in the local video page, with
 * play/pause, seeking, the time and the end of the clip on its controller.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalCameraVideoJobsTest {
    static final int CLIP_MS = 5000;

    private TimeZone zone;

    @Before
    public void setUp() {
        // the controller shows the time as mm:ss of a date, which whole-hour zones leave as it is
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void cameraVideoView_playsALocalVideoFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File clip = new File(app.getFilesDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString(LocalCameraVideoActivity.MESSAGE_MEDIA_URL, clip.getPath());
        UrlRouter.execute(new UrlBuilder(from, "camera_video_view").putExtras(extras));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(LocalCameraVideoActivity.class.getName(), intent.getComponent().getClassName());

        LocalCameraVideoActivity page = Robolectric.buildActivity(LocalCameraVideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        VideoView video = page.findViewById(R.id.mg_video_view);
        ImageView play = page.findViewById(R.id.camera_video_play);
        TextView time = page.findViewById(R.id.camera_video_time);
        ShadowVideoView player = shadowOf(video);
        assertEquals(clip.getPath(), player.getVideoURIString());
        // the host's player has no decoder: it is told the clip's length
        player.setDuration(CLIP_MS);
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, page.findViewById(R.id.play_btn).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.video_progress_bar).getVisibility());
        assertEquals(R.drawable.camera_video_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        // pause and go on from the controller
        play.performClick();
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.camera_video_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertTrue(video.isPlaying());

        // dragging the progress bar to 60% seeks to 3 s of the 5 s clip
        SeekBar progress = page.findViewById(R.id.camera_media_controller_progress);
        shadowOf(progress).getOnSeekBarChangeListener().onProgressChanged(progress, 60, true);
        assertEquals(3000, video.getCurrentPosition());
        assertEquals("00:03/00:05", time.getText().toString());

        // the end of the clip fills the bar and shows the whole length
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(100, progress.getProgress());
        assertEquals("00:05/00:05", time.getText().toString());
        assertEquals(R.drawable.camera_video_pause, shadowOf(play.getDrawable()).getCreatedFromResId());

        page.findViewById(R.id.fl_camera_video).performClick();
        assertTrue(page.isFinishing());
    }
}
