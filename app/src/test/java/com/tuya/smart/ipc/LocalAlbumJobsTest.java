package com.tuya.smart.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.blackpanel.CameraScreens;
import com.tuya.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.tuya.smart.deviceconfig.PairingScreens;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.ipc.localphotovideo.R;
import com.tuya.smart.ipc.localphotovideo.activity.AlbumContentActivity;
import com.tuya.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * `camera_local_video_photo` → 118's LocalPhotoOrVideo: the photos and videos saved from a camera's live view, by
 * day, newest first; a tap opens AlbumContent on that item, whose delete removes the file.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalAlbumJobsTest {
    static final long DAY = 24L * 3600 * 1000;

    @After
    public void tearDown() {
        IpcPanels.closeAll();
        CameraScreens.leave();
    }

    static File save(File dir, String name, long modified) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        assertTrue(f.setLastModified(modified));
        return f;
    }


    /**
     * From the app's start: the camera just added records a clip and takes a snapshot in its live view; More → Album
     * lists both under today, the video with its length; the photo opens in the album's content page and is deleted.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the clip's cover is a real picture
    public void aClipAndASnapshotOfTheLiveViewAreInTheAlbum() throws Exception {
        // the user lets the app keep files and record sound
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO);
        CameraPanelActivity panel = CameraScreens.addHallCam();
        View record = panel.findViewById(com.tuya.smart.camera.blackpanel.R.id.camera_iv_record);
        IpcPanels.await(record::isEnabled);
        record.performClick();
        IpcPanels.await(() -> "tuya_ipc_record_on".equals(CameraScreens.description(record)));
        Thread.sleep(1100); // the button takes one tap a second
        record.performClick();
        // the tip over the live view tells where each went
        TextView tip = panel.findViewById(com.tuya.smart.camera.blackpanel.R.id.camera_photo_tv);
        IpcPanels.await(() -> panel.getString(com.tuya.smart.camera.blackpanel.R.string.ipc_video_saved_tips_android).contentEquals(tip.getText()));
        View snapshot = panel.findViewById(com.tuya.smart.camera.blackpanel.R.id.camera_iv_snapshot);
        IpcPanels.await(snapshot::isEnabled);
        snapshot.performClick();
        IpcPanels.await(() -> panel.getString(com.tuya.smart.camera.blackpanel.R.string.ipc_screenshot_saved_tips_android).contentEquals(tip.getText()));

        LocalPhotoOrVideoActivity album = (LocalPhotoOrVideoActivity) CameraScreens.menu(panel,
                panel.getString(com.tuya.smart.camera.blackpanel.R.string.camera_panel_menu_album));
        RecyclerView list = album.findViewById(R.id.album_list);
        IpcPanels.await(() -> list.getAdapter().getItemCount() == 3);
        IpcPanels.layOut(list);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(System.currentTimeMillis()),
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.time_title)).getText());
        View photo = null;
        int videos = 0;
        for (int i = 1; i < 3; i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            if (item.findViewById(R.id.total_time).getVisibility() == View.VISIBLE) {
                videos++;
            } else {
                photo = item.findViewById(R.id.photo_thumbnail_item);
            }
        }
        assertEquals(1, videos);

        photo.performClick();
        AlbumContentActivity content = PairingScreens.next(AlbumContentActivity.class);
        File shown = new File(((com.tuya.smart.ipc.localphotovideo.bean.MediaBean) photo.getTag()).getPath());
        content.findViewById(R.id.album_delete).performClick();
        IpcPanels.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), content.getString(R.string.ty_delete));
        IpcPanels.await(() -> !shown.exists());
    }

    /** Files of two days, and one that is no media, in the album's folders. */
    @Test
    public void albumListsACamerasFilesByDayNewestFirstAndSkipsOtherFiles() throws Exception {
        HomeBean home = IpcPanels.signInWithHome();
        DeviceBean camera = IpcPanels.camera(home, "Door camera");
        File root = new File(Environment.getExternalStorageDirectory(), "Camera");
        long now = System.currentTimeMillis();
        File older = save(new File(root, camera.getDevId()), "a.jpg", now - 2 * DAY);
        File newer = save(new File(root, camera.getDevId()), "b.jpg", now);
        save(new File(root, "Thumbnail/" + camera.getDevId()), "c.mp4", now - 2 * DAY + 1000);
        save(new File(root, camera.getDevId()), "notes.txt", now);

        LocalPhotoOrVideoActivity album = IpcPanels.open("camera_local_video_photo", IpcPanels.camera(camera.getDevId()),
                LocalPhotoOrVideoActivity.class);
        RecyclerView list = album.findViewById(R.id.album_list);
        IpcPanels.await(() -> list.getAdapter().getItemCount() > 0);
        // today: b.jpg; two days ago: the video, then a.jpg (newest first); the text file is no media
        assertEquals(5, list.getAdapter().getItemCount());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        IpcPanels.layOut(list);
        assertEquals(day.format(now), ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.time_title)).getText());
        assertEquals(day.format(now - 2 * DAY), ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.time_title)).getText());

        // a tap on the older photo opens it in the album's content page
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.photo_thumbnail_item).performClick();
        Intent intent = shadowOf(album).getNextStartedActivity();
        assertEquals(AlbumContentActivity.class.getName(), intent.getComponent().getClassName());
        AlbumContentActivity content = Robolectric.buildActivity(AlbumContentActivity.class, intent).setup().get();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault()).format(older.lastModified()),
                ((TextView) content.findViewById(R.id.album_title)).getText().toString());

        content.findViewById(R.id.album_delete).performClick();
        IpcPanels.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), content.getString(R.string.ty_delete));
        IpcPanels.await(() -> !older.exists());
        assertFalse(older.exists());
        assertTrue(newer.exists());
    }
}
