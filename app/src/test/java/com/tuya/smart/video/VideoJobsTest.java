/*
 * Runs the `video_or_pic` route end to end: each test executes the router from a bare screen with
 * a media type and URL, takes the intent it launched, and builds the viewer from it. A picture
 * type with a JSON list of URLs opens the pager at the chosen index. A video type makes the viewer
 * finish and start the local video page with the source URL, while bad or empty requests open
 * nothing or close at once. A router listener collects requests no target handled, so a misrouted
 * request shows up as an entry.
 */
package com.tuya.smart.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.RouteEventListener;
import com.tuya.smart.ipc.videoview.activity.LocalCameraVideoActivity;
import com.tuya.smart.video.activity.VideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen media from a message, routed as `video_or_pic`. Pictures show in the viewer;
 * videos go on to the player route with their source.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    /**
     * Filled by the route listener with the target and media URL of each request that found no
     * target; the video test expects it to stay empty.
     */
    private final List<String> unhandled = new ArrayList<>();

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void setUp() {
        // the image library the viewer draws with, as the app's panel module starts it
        if (!Fresco.hasBeenInitialized()) {
            // Fresco is initialised only once per process, so later tests skip this. SoLoader test
            // mode keeps it from loading native libraries on the JVM.
            SoLoader.setInTestMode();
            Fresco.initialize(app());
        }
        UrlRouter.registerRouteEventListener((code, builder) -> {
            if (code == RouteEventListener.ERR_NO_TARGET_FOUND) {
                unhandled.add(builder.target + " " + builder.params.getString(VideoActivity.MESSAGE_MEDIA_URL));
            }
        });
    }

    @After
    public void tearDown() {
        // Clears the listener so it does not keep adding to this test's list during later tests.
        UrlRouter.registerRouteEventListener(null);
    }

    /** Routes from a screen (the message list opens media from its screen). */
    private Intent route(String type, String url) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString(VideoActivity.MESSAGE_MEDIA_TYPE, type);
        extras.putString(VideoActivity.MESSAGE_MEDIA_URL, url);
        UrlRouter.execute(from, "syteNo://video_or_pic", extras);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the route started nothing, which is how the bad requests are told
        // apart.
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void showsMessagePicturesFullScreen() {
        // Type "3" carries a JSON list of three picture URLs with selectIndex 1. The viewer is
        // expected to be marked "PICS", show the pager at page 1 and hide the single-picture view.
        Intent intent = route("3", "{\"urls\":[\"https://localhost/a.jpg\",\"https://localhost/b.jpg\","
                + "\"https://localhost/c.jpg\"],\"selectIndex\":1}");
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("PICS", intent.getStringExtra(VideoActivity.MESSAGE_MEDIA_TYPE));
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();

        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_pics).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_pic).getVisibility());

        activity.findViewById(R.id.iv_close).performClick();
        assertEquals(true, activity.isFinishing());
    }

    /** A video runs on to the player (the local video page) with its source; a bad request opens nothing. */
    @Test
    public void videoGoesToPlayerAndBadRequestsOpenNothing() {
        Intent intent = route("2", "https://localhost/clip.mp4");
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, activity.isFinishing());
        assertEquals(0, unhandled.size());
        // The player is started through the application context, so its intent is read from the
        // application, not from the viewer.
        Intent player = shadowOf(app()).getNextStartedActivity();
        assertEquals(LocalCameraVideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("https://localhost/clip.mp4", player.getStringExtra(LocalCameraVideoActivity.MESSAGE_MEDIA_URL));

        // Type "1" with no URL, and an empty type, start nothing. An empty picture list still
        // starts the viewer, which then finishes during setup.
        assertNull(route("1", ""));
        assertNull(route("", "https://localhost/a.jpg"));
        // an empty picture list closes the viewer at once
        Intent empty = route("3", "{\"urls\":[]}");
        assertNotNull(empty);
        assertEquals(true, Robolectric.buildActivity(VideoActivity.class, empty).setup().get().isFinishing());
    }
}
