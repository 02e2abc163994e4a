package com.tuya.smart.gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.deviceconfig.PairingScreens;
import com.tuya.smart.rnplugin.RnHost;
import com.tuya.smart.syteno_videocutter.VideoCutterActivity;
import com.tuya.smart.syteno_videocutter.ui.ClipContainer;
import com.tuya.smart.uispecs.component.CheckBox;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Pick images and videos from the gallery (`gallerypicker`), from media the test puts in the media
 * store; a long video is trimmed (`videocutter`); and the pick limit. The phone decodes and muxes with
 * Robolectric's shadows: MediaMetadataRetriever answers the lengths and frames given here, MediaExtractor
 * the tracks given here, and MediaMuxer writes the samples it is handed to the file.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryJobsTest {

    private ActivityController<GalleryPickerAct> controller;

    private final TimeZone zone = TimeZone.getDefault();

    /** The picker screen closes (its picks are kept only while it is open). */
    @After
    public void closePicker() {
        PairingScreens.closeAll();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        TimeZone.setDefault(zone);
    }

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void putImagesInMediaStore() {
        // the image library the grid draws with (its native loader has no library folder here)
        if (!Fresco.hasBeenInitialized()) {
            SoLoader.setInTestMode();
            Fresco.initialize(app());
        }
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
        for (int i = 1; i <= 3; i++) {
            ContentValues image = new ContentValues();
            image.put("_id", i);
            image.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            image.put("mime_type", "image/jpeg");
            image.put("_size", 1000 * i);
            image.put("bucket_id", "camera");
            image.put("bucket_display_name", "Camera");
            image.put("orientation", 0);
            image.put("width", 640);
            image.put("height", 480);
            image.put("datetaken", 100 + i);
            app().getContentResolver().insert(MediaStore.Files.getContentUri("external"), image);
        }
        video(4, 8000);
        video(5, 40000);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // a zone with a half-hour offset, where a length read as a time of day is wrong ("30:08")
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    private String path(int id) {
        return new File(app().getFilesDir(), "video" + id + ".mp4").getPath();
    }

    private static Bitmap frame() {
        return Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    }

    /** A video in the store and on the phone: its length, a frame every 4 s, a video and an audio track. */
    private void video(int id, int millis) {
        ContentValues video = new ContentValues();
        video.put("_id", id);
        video.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        video.put("mime_type", "video/mp4");
        video.put("duration", millis);
        video.put("_size", 1000 * id);
        video.put("bucket_id", "camera");
        video.put("bucket_display_name", "Camera");
        video.put("_data", path(id));
        video.put("datetaken", 100 + id);
        app().getContentResolver().insert(MediaStore.Files.getContentUri("external"), video);
        ShadowMediaMetadataRetriever.addMetadata(path(id), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + millis);
        ShadowMediaMetadataRetriever.addMetadata(path(id), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(path(id), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        for (long at = 0; at < millis; at += 4000) {
            ShadowMediaMetadataRetriever.addFrame(path(id), at * 1000, frame());
        }
        MediaFormat track = MediaFormat.createVideoFormat("video/avc", 64, 48);
        track.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 4096);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path(id)), track, new byte[2048]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path(id)),
                MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), new byte[1024]);
    }

    /** Opens the picker as the panels' image picker does (191's openGallery) and waits for the media store query. */
    private GalleryPickerAct openPicker(int max, boolean showVideo) throws InterruptedException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putInt("max_picker", max);
        extras.putInt("videoMaxLength", 100000);
        extras.putBoolean("isShowImage", true);
        extras.putBoolean("isShowVideo", showVideo);
        UrlRouter.execute(from, "syteNo://gallerypicker", extras, 7);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        controller = Robolectric.buildActivity(GalleryPickerAct.class, intent).setup();
        return shown(controller.get());
    }

    /** Waits for the grid's media store query and lays the grid out at phone size. */
    private static GalleryPickerAct shown(GalleryPickerAct picker) throws InterruptedException {
        RnHost.await(() -> grid(picker).getAdapter().getItemCount() > 0);
        PairingScreens.layout(grid(picker));
        return picker;
    }

    private static RecyclerView grid(Activity picker) {
        return (RecyclerView) ((android.view.ViewGroup) picker.findViewById(R.id.gallery_container)).getChildAt(0);
    }

    private static CheckBox check(Activity picker, int position) {
        return grid(picker).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_check);
    }

    @Test
    public void picksImagesFromTheGallery() throws Exception {
        GalleryPickerAct picker = openPicker(9, false);
        assertEquals(3, grid(picker).getAdapter().getItemCount());
        // the album "Camera" of an images-only picker: its images alone
        PairingScreens.tap(picker, R.id.more_album_ly);
        RnHost.await(() -> PairingScreens.find(PairingScreens.dialog(), "Camera") != null);
        PairingScreens.tap(PairingScreens.dialog(), "Camera");
        assertEquals(3, grid(shown(picker)).getAdapter().getItemCount());

        check(picker, 0).performClick();
        check(picker, 2).performClick();
        TextView confirm = picker.findViewById(R.id.pick_confirm_btn);
        assertEquals("Confirm(2)", confirm.getText().toString());
        confirm.performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<String> picked = shadowOf(picker).getResultIntent().getStringArrayListExtra("pickImgs");
        // newest first (date taken): images 3 and 1
        assertEquals(2, picked.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/3", picked.get(0));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", picked.get(1));
    }

    private static JSONObject pickedVideo(Activity picker) throws Exception {
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return new JSONArray(shadowOf(picker).getResultIntent().getStringExtra("videoListJson")).getJSONObject(0);
    }

    /** A video: a short one comes back at once, its first frame kept in the media store as its cover. */
    @Test
    public void picksAShortVideo() throws Exception {
        GalleryPickerAct picker = openPicker(9, true);
        // newest first: the 40 s video, the 8 s one, the images
        assertEquals(5, grid(picker).getAdapter().getItemCount());
        View shortVideo = grid(picker).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("00:08", ((TextView) shortVideo.findViewById(R.id.tv_video_duration)).getText().toString());
        shortVideo.findViewById(R.id.sdv_video_cover).performClick();

        assertTrue(picker.isFinishing());
        JSONObject video = pickedVideo(picker);
        assertEquals(path(4), video.getString("videoUri"));
        assertEquals(8, video.getInt("duration"));
        assertEquals(4000, video.getInt("size"));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/6", video.getString("path"));
    }

    /** A finger on the strip at one second of the video, moved to another and lifted. */
    private static void drag(ClipContainer strip, long videoMillis, int fromSecond, int toSecond) {
        float perSecond = strip.getWidth() * 1000f / videoMillis;
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromSecond * perSecond, 5, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toSecond * perSecond, 5, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toSecond * perSecond, 5, 0));
        PairingScreens.idle();
    }

    /** The trimmer: a long video opens it, drags on the strip move the range's ends, Next cuts the range for the caller. */
    @Test
    public void trimsALongVideo() throws Exception {
        GalleryPickerAct picker = openPicker(9, true);
        grid(picker).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sdv_video_cover).performClick();
        VideoCutterActivity cutter = PairingScreens.next(VideoCutterActivity.class);
        TextView range = cutter.findViewById(com.tuya.smart.syteno_videocutter.R.id.toast_msg_tv);
        assertEquals("00:00 - 00:40", range.getText().toString());
        ClipContainer strip = cutter.findViewById(com.tuya.smart.syteno_videocutter.R.id.clipContainer);
        drag(strip, 40000, 5, 10);
        drag(strip, 40000, 35, 30);
        assertEquals("00:10 - 00:30", range.getText().toString());

        // the phone reads the cut where the trimmer writes it (named by the clock): 20 s
        String cut = new File(cutter.getExternalCacheDir(), "video_cutter/VIDEO" + SystemClock.uptimeMillis() + ".mp4").getPath();
        ShadowMediaMetadataRetriever.addMetadata(cut, MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        ShadowMediaMetadataRetriever.addFrame(cut, 0, frame());
        cutter.findViewById(com.tuya.smart.syteno_videocutter.R.id.tv_next).performClick();
        PairingScreens.handBack(cutter, picker);

        assertTrue(picker.isFinishing());
        JSONObject video = pickedVideo(picker);
        assertEquals(cut, video.getString("videoUri"));
        assertEquals(20, video.getInt("duration"));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7", video.getString("path"));
    }

    /** The strip keeps the range within the video and 15..60 s (Config's MIN_SELECTION, MAX_SELECTION). */
    @Test
    public void trimRangeLimits() {
        ClipContainer strip = new ClipContainer(app());
        long[] range = new long[2];
        strip.setCallback(new ClipContainer.Callback() {
            @Override
            public void onSelectionChang(long startMillSec, long endMillSec, boolean finished) {
                range[0] = startMillSec;
                range[1] = endMillSec;
            }

            @Override
            public void onPreviewChang(long startMillSec, boolean finished) {
            }
        });
        strip.layout(0, 0, 1024, 64);
        strip.updateInfo(128000, 10);
        drag(strip, 128000, 60, 100);
        assertArrayEquals(new long[]{0, 60000}, range);
        drag(strip, 128000, 0, 50);
        assertArrayEquals(new long[]{45000, 60000}, range);
        drag(strip, 128000, 60, 128);
        assertArrayEquals(new long[]{45000, 105000}, range);
    }

    /** A picked image stays ticked when another album's grid shows it. */
    @Test
    public void aPickStaysTickedInAnotherAlbum() throws Exception {
        GalleryPickerAct picker = openPicker(9, false);
        check(picker, 0).performClick();
        PairingScreens.tap(picker, R.id.more_album_ly);
        RnHost.await(() -> PairingScreens.find(PairingScreens.dialog(), "Camera") != null);
        PairingScreens.tap(PairingScreens.dialog(), "Camera");
        shown(picker);
        assertTrue(check(picker, 0).isChecked());
    }

    /** An image's preview stays open when the phone turns. */
    @Test
    public void previewSurvivesTurning() throws Exception {
        GalleryPickerAct picker = openPicker(9, false);
        grid(picker).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_pic).performClick();
        PairingScreens.idle();
        controller.recreate();
        PairingScreens.idle();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("ImageDetail").isAdded());
    }

    /** The album list open when the phone turns: the turned picker comes back without it, and opens it again to pick. */
    @Test
    public void albumListAfterTurning() throws Exception {
        openPicker(9, false);
        PairingScreens.tap(controller.get(), R.id.more_album_ly);
        RnHost.await(() -> PairingScreens.find(PairingScreens.dialog(), "Camera") != null);
        controller.recreate();
        PairingScreens.idle();
        GalleryPickerAct turned = shown(controller.get());
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("AlbumList"));
        PairingScreens.tap(turned, R.id.more_album_ly);
        RnHost.await(() -> PairingScreens.find(PairingScreens.dialog(), "Camera") != null);
        PairingScreens.tap(PairingScreens.dialog(), "Camera");
        assertEquals(3, grid(shown(turned)).getAdapter().getItemCount());
        assertEquals("Camera", ((TextView) turned.findViewById(R.id.more_album)).getText().toString());
    }

    /** The limit: a pick over it is refused with a tip; unpicking frees a place again. */
    @Test
    public void pickLimit() throws Exception {
        GalleryPickerAct picker = openPicker(1, false);
        check(picker, 0).performClick();
        check(picker, 1).performClick();
        assertFalse(check(picker, 1).isChecked());
        assertEquals("You can choose up to 1 items", ShadowToast.getTextOfLatestToast());
        TextView confirm = picker.findViewById(R.id.pick_confirm_btn);
        assertEquals("Confirm(1)", confirm.getText().toString());

        check(picker, 0).performClick();
        assertEquals("Confirm", confirm.getText().toString());
        check(picker, 1).performClick();
        assertTrue(check(picker, 1).isChecked());
    }
}
