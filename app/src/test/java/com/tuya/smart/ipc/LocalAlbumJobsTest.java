package com.tuya.smart.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.ipc.localphotovideo.R;
import com.tuya.smart.ipc.localphotovideo.activity.AlbumContentActivity;
import com.tuya.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * J97 `camera_local_video_photo` → 118's LocalPhotoOrVideo: the photos and videos saved from a camera, by
 * day, newest first; a tap opens AlbumContent on that item, whose delete removes the file.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalAlbumJobsTest {
    static final long DAY = 24L * 3600 * 1000;

    @After
    public void tearDown() {
        IpcPanels.closeAll();
    }

    static File save(File dir, String name, long modified) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        assertTrue(f.setLastModified(modified));
        return f;
    }

    @Test
    public void j97_albumListsTheCamerasFilesByDayAndDeletesOne() throws Exception {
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
