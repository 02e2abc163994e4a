/*
 * Seeds camera events as user messages in the in-memory cloud and checks the message centre
 * against them. It covers listing today's events newest first, narrowing them by type, deleting
 * some, a failed fetch, the media viewers each message opens, and push routing by media type.
 * Helpers read the page's RecyclerView rows after laying them out, and read what remains in the
 * cloud by the message's source id. Screens are reached either through the router or from the
 * camera panel's menu, and every check waits by idling the main looper, because fetches answer
 * from background threads.
 */
package com.tuya.smart.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.camera.blackpanel.CameraScreens;
import com.tuya.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.tuya.smart.deviceconfig.PairingScreens;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.ipc.messagecenter.R;
import com.tuya.smart.ipc.messagecenter.activity.CameraAudioActivity;
import com.tuya.smart.ipc.messagecenter.activity.CameraPhotoActivity;
import com.tuya.smart.ipc.messagecenter.activity.CameraVideoActivity;
import com.tuya.smart.ipc.messagecenter.activity.IPCCameraMessageCenterActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * `camera_message_panel` → 119's IPCCameraMessageCenter: a camera's events of the chosen day, newest first,
 * narrowed to one type, and two of them deleted in the cloud. A message's voice, video and photo open their viewers.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterJobsTest {

    /**
     * Runs after every test, even a failing one.
     */
    @After
    public void tearDown() {
        // Closes the router-opened screens and signs out.
        IpcPanels.closeAll();
        // CameraScreens.leave also runs, for the tests that start from the camera panel through
        // addHallCam.
        CameraScreens.leave();
    }

    /** A camera event as the camera posts it to the signed-in user (message type 4, its source the camera). */
    static JSONObject event(DeviceBean camera, String code, String type, String content, long secondsAgo) {
        // The extra fields are set on the object addMessage returns. The media test also adds
        // attachments to that same object afterwards.
        JSONObject m = InMemoryCloud.get().addMessage(4, type, content, camera.getDevId());
        m.put("msgCode", code);
        m.put("msgTitle", camera.getName());
        // In seconds. With secondsAgo of 2 * 24 * 3600, the event falls two days back, outside
        // today's list.
        m.put("time", System.currentTimeMillis() / 1000 - secondsAgo);
        return m;
    }

    /** What the camera's messages in the cloud still say. */
    static List<String> left(DeviceBean camera) {
        // Walks every message in the cloud and keeps only those whose msgSrcId is this camera's
        // id, so another camera's events never appear here.
        List<String> left = new ArrayList<>();
        for (JSONObject m : InMemoryCloud.get().messages()) {
            if (camera.getDevId().equals(m.getString("msgSrcId"))) {
                // The raw content, without the suffix that the list rows add.
                left.add(m.getString("msgContent"));
            }
        }
        return left;
    }

    /**
     * Lays the list out first so every row has a view holder. Each text includes the row's
     * "detail" suffix, so callers compare against content plus that string.
     */
    static List<String> shown(RecyclerView list) {
        IpcPanels.layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Reads each row's content text, in the order the adapter holds the rows.
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_msg_content)).getText().toString());
        }
        return texts;
    }

    @Test
    public void eventsOfTheDayByTypeAndTwoDeleted() {
        HomeBean home = IpcPanels.signInWithHome();
        DeviceBean camera = IpcPanels.camera(home, "Door camera");
        // A second camera whose event must not show in the first camera's centre.
        DeviceBean other = IpcPanels.camera(home, "Garden camera");
        event(camera, "ipc_motion", "Motion", "Someone moved", 30);
        event(camera, "ipc_doorbell", "Doorbell", "Someone rang", 20);
        event(camera, "ipc_motion", "Motion", "A cat passed", 10);
        event(other, "ipc_motion", "Motion", "Leaves moved", 5);
        // Stays in the cloud but is not part of today's list.
        event(camera, "ipc_motion", "Motion", "Two days ago", 2 * 24 * 3600);

        IPCCameraMessageCenterActivity centre = IpcPanels.open("camera_message_panel", IpcPanels.camera(camera.getDevId()),
                IPCCameraMessageCenterActivity.class);
        RecyclerView list = centre.findViewById(R.id.camera_more_motion_rv);
        // Three events: today's events from this camera only, excluding the other camera and the
        // two-day-old one.
        IpcPanels.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        String more = centre.getString(R.string.message_center_detail);
        // Newest first: 10, 20 and then 30 seconds ago.
        assertEquals(List.of("A cat passed" + more, "Someone rang" + more, "Someone moved" + more), shown(list));

        // the types the camera sent: all, motion, doorbell; choosing the doorbell leaves its one event
        centre.findViewById(R.id.class_selector_tv).performClick();
        RecyclerView types = centre.findViewById(R.id.message_center_type_rv);
        // The types are "all", "Motion" and "Doorbell", so the count is 3.
        IpcPanels.await(() -> types.getAdapter().getItemCount() == 3);
        IpcPanels.layOut(types);
        // Position 2 is Doorbell.
        types.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("Doorbell", ((TextView) centre.findViewById(R.id.class_selector_tv)).getText().toString());
        IpcPanels.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Someone rang" + more), shown(list));

        // back to all, choose two events and delete them
        centre.findViewById(R.id.class_selector_tv).performClick();
        IpcPanels.layOut(types);
        // Position 0 is "all", which brings the three events back.
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        IpcPanels.await(() -> list.getAdapter().getItemCount() == 3);
        // Switches the list into choice mode. performIdentifierAction returns true only if a menu
        // item with that id handled it.
        assertTrue(centre.getToolBar().getMenu().performIdentifierAction(R.id.action_choice, 0));
        // Called only for its layout, so the refreshed rows have view holders to click.
        shown(list);
        // This click and the next select rows 0 and 2, which are "A cat passed" and "Someone
        // moved".
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        View delete = centre.findViewById(R.id.camera_message_delete_confirm);
        // The delete button shows once at least one row is chosen.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        IpcPanels.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Someone rang" + more), shown(list));
        // The cloud keeps the doorbell event and the two-day-old one, so exactly the two chosen
        // messages were deleted.
        assertEquals(List.of("Someone rang", "Two days ago"), left(camera));
    }

    /**
     * The user picks the doorbell's events and, before they come, all events again: the list holds the day's
     * events once, without the doorbell list that was still on its way.
     */
    @Test
    public void aListStillOnItsWayIsNotAddedToTheNextOne() {
        // Checks that a type answer arriving after another type was chosen does not get added to
        // the newer list.
        HomeBean home = IpcPanels.signInWithHome();
        DeviceBean camera = IpcPanels.camera(home, "Door camera");
        event(camera, "ipc_motion", "Motion", "Someone moved", 30);
        event(camera, "ipc_doorbell", "Doorbell", "Someone rang", 20);
        event(camera, "ipc_motion", "Motion", "A cat passed", 10);
        IPCCameraMessageCenterActivity centre = IpcPanels.open("camera_message_panel", IpcPanels.camera(camera.getDevId()),
                IPCCameraMessageCenterActivity.class);
        RecyclerView list = centre.findViewById(R.id.camera_more_motion_rv);
        RecyclerView types = centre.findViewById(R.id.message_center_type_rv);
        IpcPanels.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3
                && types.getAdapter().getItemCount() == 3);

        centre.findViewById(R.id.class_selector_tv).performClick();
        IpcPanels.layOut(types);
        // Chooses Doorbell and then, without waiting, chooses all again, so the doorbell fetch may
        // still be running.
        types.findViewHolderForAdapterPosition(2).itemView.performClick();
        centre.findViewById(R.id.class_selector_tv).performClick();
        IpcPanels.layOut(types);
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Waits for "at least" three rows, so a late doorbell row that arrives as a fourth would
        // still be caught by the check below.
        IpcPanels.await(() -> list.getAdapter().getItemCount() >= 3);
        // whatever else is on its way arrives
        try {
            // A real sleep gives background fetches time to finish. The idle afterwards then runs
            // whatever they posted.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Gives posted work up to a second of looper time to run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        String more = centre.getString(R.string.message_center_detail);
        // Exactly the day's three events, with no duplicated doorbell row.
        assertEquals(List.of("A cat passed" + more, "Someone rang" + more, "Someone moved" + more), shown(list));
    }

    /** The day's events can't be fetched (the session has lapsed): the page says the fetch failed. */
    @Test
    public void aFailedFetchOfTheEventsIsToldAsFailed() {
        HomeBean home = IpcPanels.signInWithHome();
        DeviceBean camera = IpcPanels.camera(home, "Door camera");
        event(camera, "ipc_motion", "Motion", "Someone moved", 30);
        // Signs out before the page opens, so the cloud refuses the fetch of the day's events.
        InMemoryCloud.get().logout();
        IPCCameraMessageCenterActivity centre = IpcPanels.open("camera_message_panel", IpcPanels.camera(camera.getDevId()),
                IPCCameraMessageCenterActivity.class);
        // The failure shows as a toast with the "fail" text.
        IpcPanels.await(() -> centre.getString(R.string.fail).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /**
     * From the app's start: the camera just added has sent a photo, a video and a voice message; in More →
     * Messages each shows its media, and a tap on it opens its viewer: the voice and the video play to their end, the
     * photo shows and is deleted with its message.
     */
    @Test
    public void aMessagesVoiceVideoAndPhotoOpenTheirViewers() {
        CameraPanelActivity panel = CameraScreens.addHallCam();
        // Looks up the device the panel was opened for, by the id in its intent.
        DeviceBean camera = InMemoryCloud.get().device(panel.getIntent().getStringExtra("extra_camera_uuid"));
        // Photo only: attachPics with no video or audio.
        event(camera, "ipc_motion", "Motion", "Someone at the porch", 30).put("attachPics", "https://img.invalid/porch.jpg");
        // A video message with a 6-second duration and a cover picture.
        event(camera, "ipc_motion", "Motion", "A fox crossed", 20).fluentPut("mediaDuration", 6)
                .fluentPut("attachPics", "https://img.invalid/fox.jpg").put("attachVideos", List.of("https://media.invalid/fox.mp4@0123456789abcdef"));
        // A voice message 4 seconds long.
        event(camera, "ipc_doorbell", "Doorbell", "A visitor spoke", 10).fluentPut("mediaDuration", 4)
                .put("attachAudios", List.of("https://media.invalid/visitor.aac@0123456789abcdef"));

        // Opens the message centre from the panel's menu entry with this text.
        Activity centre = CameraScreens.menu(panel, panel.getString(com.tuya.smart.camera.blackpanel.R.string.camera_panel_menu_messages));
        RecyclerView list = centre.findViewById(R.id.camera_more_motion_rv);
        IpcPanels.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        IpcPanels.layOut(list);

        // newest first: the voice, the video, the photo
        tapShown(list, 0, R.id.layout_audio);
        // PairingScreens.next gives back the next started screen, of the expected class.
        CameraAudioActivity voice = PairingScreens.next(CameraAudioActivity.class);
        View sound = voice.findViewById(R.id.audio_player_controller);
        // The progress reaches 4000 because 4 seconds is 4000 ms. The play icon shows once
        // playback has stopped at the end.
        IpcPanels.await(() -> ((android.widget.SeekBar) sound.findViewById(R.id.media_controller_progress)).getProgress() == 4000
                && showsPlay(voice.findViewById(R.id.iv_media_controller)));
        // The end time is the duration formatted as minutes and seconds.
        assertEquals("00:04", ((TextView) sound.findViewById(R.id.end_time)).getText().toString());

        tapShown(list, 1, R.id.iv_time_range_snapshot);
        CameraVideoActivity clip = PairingScreens.next(CameraVideoActivity.class);
        View picture = clip.findViewById(R.id.video_player_controller);
        // 6 seconds, or 6000 ms, like the message's mediaDuration.
        IpcPanels.await(() -> ((android.widget.SeekBar) picture.findViewById(R.id.media_controller_progress)).getProgress() == 6000
                && clip.findViewById(R.id.video_status).getVisibility() == View.VISIBLE);
        assertEquals("00:06", ((TextView) picture.findViewById(R.id.end_time)).getText().toString());

        tapShown(list, 2, R.id.iv_time_range_snapshot);
        CameraPhotoActivity photo = PairingScreens.next(CameraPhotoActivity.class);
        // The title is the message's msgTitle, which event sets to the camera's name.
        assertEquals("Hall Cam", ((TextView) photo.findViewById(R.id.album_title)).getText().toString());
        assertEquals(View.VISIBLE, photo.findViewById(R.id.rv_pic).getVisibility());
        photo.findViewById(R.id.album_delete).performClick();
        IpcPanels.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), photo.getString(R.string.ty_delete));
        // Deleting from the viewer closes it once the message is gone.
        IpcPanels.await(photo::isFinishing);
        // The porch message was removed together with its photo, and the other two remain.
        assertEquals(List.of("A fox crossed", "A visitor spoke"), left(camera));
    }

    /** Taps the view of the list's row, which shows on screen (a user taps what they see). */
    static void tapShown(RecyclerView list, int row, int id) {
        // Row 1 is the video and row 2 the photo; both open from the snapshot view.
        View view = list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
        // Fails if the view exists but is hidden, for example when a row lacks its media.
        assertTrue("row " + row + " shows its media", view.isShown());
        // Clicks the view directly, with no layout or touch events.
        view.performClick();
    }

    /** A push's media opens by its type (`msg_media_play`): 0 the video page, 1 the audio page. */
    @Test
    public void aPushsMediaOpensTheViewerOfItsType() {
        // Checks that the router target sends each media type to its own viewer.
        HomeBean home = IpcPanels.signInWithHome();
        DeviceBean camera = IpcPanels.camera(home, "Door camera");
        event(camera, "ipc_doorbell", "Doorbell", "Someone spoke", 20).fluentPut("mediaDuration", 5)
                .put("attachAudios", List.of("https://media.invalid/voice.aac@0123456789abcdef"));
        android.os.Bundle audio = new android.os.Bundle();
        audio.putString("devId", camera.getDevId());
        // Type "1" routes to the audio page.
        audio.putString("type", "1");
        audio.putString("mediaUrl", "https://media.invalid/voice.aac@0123456789abcdef");
        audio.putString("msgTitle", "Door camera");
        CameraAudioActivity voice = IpcPanels.open("msg_media_play", audio, CameraAudioActivity.class);
        assertEquals(View.VISIBLE, voice.findViewById(R.id.message_audio_panel).getVisibility());
        assertEquals(View.VISIBLE, voice.findViewById(R.id.album_delete).getVisibility());

        // Reuses the bundle: only type and mediaUrl change, and devId and msgTitle stay.
        audio.putString("type", "0");
        audio.putString("mediaUrl", "https://media.invalid/clip.mp4@0123456789abcdef");
        // Type "0" routes to the video page.
        CameraVideoActivity clip = IpcPanels.open("msg_media_play", audio, CameraVideoActivity.class);
        assertEquals(View.VISIBLE, clip.findViewById(R.id.message_video_panel).getVisibility());
    }

    /** Whether the button shows "play" (the media is not playing). */
    static boolean showsPlay(android.widget.ImageView button) {
        // Compares the resource the drawable was created from, which Robolectric's shadow records.
        // This tells the play icon apart from any other state.
        return org.robolectric.Shadows.shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.camera_media_play;
    }
}
