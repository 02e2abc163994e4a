/*
 * Checks edge rules of the camera panels under Robolectric: how TypeParseUtil picks a message's
 * media type, the cloud storage page with no service or an expired one, a cloud event that has no
 * recording, and the local album after a day's only photo is deleted. Tests seed the shared
 * InMemoryCloud through IpcPanels and helpers of CloudPlaybackJobsTest and LocalAlbumJobsTest,
 * open screens by route target, and wait on conditions with IpcPanels.await. tearDown closes every
 * panel the test opened.
 */
package com.tuya.smart.ipc;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.ipc.cloud.panel.activity.CameraCloudActivity;
import com.tuya.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.ipc.messagecenter.utils.TypeParseUtil;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The rules the camera panels rest on: which of a message's media opens, a cloud page without a running
 * service, an event whose recording is not in the cloud, and the album's day headers after a selection is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPanelsRulesTest {

    @After
    public void tearDown() {
        IpcPanels.closeAll();
    }

    @Test
    public void aMessageOpensItsVideoBeforeItsAudioBeforeItsPicture() {
        CameraMessageBean message = new CameraMessageBean();
        // A message with no attachments gets TYPE_NA; a picture gives TYPE_PIC, and audio then
        // takes precedence over the picture.
        assertEquals(TypeParseUtil.TYPE_NA, TypeParseUtil.INSTANCE.makeMediaType(message));
        message.setAttachPics("https://img.invalid/a.jpg");
        assertEquals(TypeParseUtil.TYPE_PIC, TypeParseUtil.INSTANCE.makeMediaType(message));
        message.setAttachAudios(new String[]{"https://media.invalid/a.aac"});
        assertEquals(TypeParseUtil.TYPE_AUDIO, TypeParseUtil.INSTANCE.makeMediaType(message));
        // An empty video array does not count as a video, so the type stays audio; one video URL
        // turns it to video.
        message.setAttachVideos(new String[0]);
        assertEquals(TypeParseUtil.TYPE_AUDIO, TypeParseUtil.INSTANCE.makeMediaType(message));
        message.setAttachVideos(new String[]{"https://media.invalid/a.mp4"});
        assertEquals(TypeParseUtil.TYPE_VIDEO, TypeParseUtil.INSTANCE.makeMediaType(message));
    }

    @Test
    public void cloudPageOffersTheServiceWhenNoneRunsAndRenewalWhenItExpiredEmpty() {
        HomeBean home = IpcPanels.signInWithHome();
        DeviceBean camera = IpcPanels.camera(home, "Door camera");
        // The device gets a uuid built from its id before any cloud page opens.
        InMemoryCloud.get().device(camera.getDevId()).setUuid("uuid-" + camera.getDevId());

        CameraCloudActivity none = IpcPanels.open("camera_cloud_panel", IpcPanels.camera(camera.getDevId()), CameraCloudActivity.class);
        TextView text = none.findViewById(com.tuya.smart.ipc.cloud.panel.R.id.empty_content);
        // With no service record the page says cloud storage is off and shows its operation
        // button.
        IpcPanels.await(() -> none.getString(com.tuya.smart.ipc.cloud.panel.R.string.ipc_cloudstorage_status_off).contentEquals(text.getText()));
        assertEquals(View.VISIBLE, none.findViewById(com.tuya.smart.ipc.cloud.panel.R.id.storage_opera_btn).getVisibility());

        JSONObject expired = new JSONObject();
        expired.put("serviceName", "Cloud storage");
        // The record expired one day earlier (86400 × 1000 ms) and is stored under "serve:cloud:"
        // plus the device id.
        expired.put("expireTime", System.currentTimeMillis() - 86400 * 1000L);
        InMemoryCloud.get().records("serve:cloud:" + camera.getDevId()).add(expired);
        CameraCloudActivity old = IpcPanels.open("camera_cloud_panel", IpcPanels.camera(camera.getDevId()), CameraCloudActivity.class);
        TextView oldText = old.findViewById(com.tuya.smart.ipc.cloud.panel.R.id.empty_content);
        // An expired service turns the empty text into the expired message and the button into
        // Renew.
        IpcPanels.await(() -> old.getString(com.tuya.smart.ipc.cloud.panel.R.string.ipc_live_page_cstorage_expired).contentEquals(oldText.getText()));
        assertEquals(old.getString(com.tuya.smart.ipc.cloud.panel.R.string.ipc_cstorage_button_renew),
                ((TextView) old.findViewById(com.tuya.smart.ipc.cloud.panel.R.id.storage_opera_btn)).getText().toString());
    }

    @Test
    public void cloudEventWhoseRecordingIsNotInTheCloudFailsToPlay() {
        HomeBean home = IpcPanels.signInWithHome();
        DeviceBean camera = CloudPlaybackJobsTest.cameraWithCloudStorage(home);
        long now = CloudPlaybackJobsTest.yesterdayNoon();
        CloudPlaybackJobsTest.recording(camera, now, "Someone passed");
        // an event of the day whose recording never reached the cloud
        JSONObject lost = new JSONObject();
        // The event starts 600 after the recording's time and ends 630 after it, in the same unit
        // as now, so it falls on the same day as the recording.
        lost.put("startTime", now + 600);
        lost.put("endTime", now + 630);
        lost.put("describe", "Motion");
        InMemoryCloud.get().records("cloud.event:" + camera.getDevId()).add(lost);

        CameraCloudActivity page = IpcPanels.open("camera_cloud_panel", IpcPanels.camera(camera.getDevId()), CameraCloudActivity.class);
        RecyclerView list = page.findViewById(com.tuya.smart.ipc.cloud.panel.R.id.rv_cloud_record_list);
        // The list holds two items: the recorded event and the one without a recording.
        IpcPanels.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        String ended = page.getString(com.tuya.smart.ipc.cloud.panel.R.string.ipc_video_end);
        // The first event plays first; its end text shows before the second row is tapped.
        IpcPanels.await(() -> ended.equals(CloudPlaybackJobsTest.videoTells(page)));
        // Laying out the list creates the view holders that findViewHolderForAdapterPosition
        // needs.
        IpcPanels.layOut(list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        String failed = page.getString(com.tuya.smart.ipc.cloud.panel.R.string.ipc_status_stream_failed);
        // Playing the event without a recording shows the stream-failed text and leaves the play
        // button in its paused state.
        IpcPanels.await(() -> failed.equals(CloudPlaybackJobsTest.videoTells(page)));
        assertEquals("tuya_ipc_cloud_pause", page.findViewById(com.tuya.smart.ipc.cloud.panel.R.id.iv_cloud_play).getContentDescription());
    }

    @Test
    public void deletingADaysOnlyPhotoDropsItsDayHeader() throws Exception {
        HomeBean home = IpcPanels.signInWithHome();
        DeviceBean camera = IpcPanels.camera(home, "Door camera");
        File dir = new File(Environment.getExternalStorageDirectory(), "Camera/" + camera.getDevId());
        long now = System.currentTimeMillis();
        // One photo is three days old; two are from now and one second earlier, so today has two
        // photos and the old day one.
        File lone = LocalAlbumJobsTest.save(dir, "old.jpg", now - 3 * LocalAlbumJobsTest.DAY);
        LocalAlbumJobsTest.save(dir, "new1.jpg", now);
        LocalAlbumJobsTest.save(dir, "new2.jpg", now - 1000);

        LocalPhotoOrVideoActivity album = IpcPanels.open("camera_local_video_photo", IpcPanels.camera(camera.getDevId()),
                LocalPhotoOrVideoActivity.class);
        RecyclerView list = album.findViewById(com.tuya.smart.ipc.localphotovideo.R.id.album_list);
        // Five items: today's header and two photos, then the old day's header and its photo,
        // which is why position 4 is the old photo.
        IpcPanels.await(() -> list.getAdapter().getItemCount() == 5);
        IpcPanels.layOut(list);
        // a long press starts choosing; the old day's one photo is chosen and deleted
        View old = list.findViewHolderForAdapterPosition(4).itemView.findViewById(com.tuya.smart.ipc.localphotovideo.R.id.photo_thumbnail_item);
        // The long press starts selection mode; after a new layout, the click selects that photo.
        old.performLongClick();
        IpcPanels.layOut(list);
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(com.tuya.smart.ipc.localphotovideo.R.id.photo_thumbnail_item).performClick();
        album.findViewById(com.tuya.smart.ipc.localphotovideo.R.id.delete_files).performClick();
        IpcPanels.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), album.getString(com.tuya.smart.ipc.localphotovideo.R.string.ty_delete));
        // After the delete, today's header and its two photos remain: the old day's header goes
        // with its only photo.
        assertEquals(3, list.getAdapter().getItemCount());
        // The file itself is removed later than the list changes, so the check waits for it.
        IpcPanels.await(() -> !lone.exists());
    }
}
