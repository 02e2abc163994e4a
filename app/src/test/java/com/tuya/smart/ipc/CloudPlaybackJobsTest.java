package com.tuya.smart.ipc;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.ipc.cloud.panel.R;
import com.tuya.smart.ipc.cloud.panel.activity.CameraCloudActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * `camera_cloud_panel` → 116's CameraCloud: with cloud storage running, the days the camera recorded and the
 * events of the latest day, which plays; an event plays from its start; choosing an earlier day shows its events.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudPlaybackJobsTest {

    @After
    public void tearDown() {
        IpcPanels.closeAll();
    }

    static void recording(DeviceBean camera, long start, String event) {
        JSONObject piece = new JSONObject();
        piece.put("startTime", start);
        piece.put("endTime", start + 60);
        piece.put("prefix", start);
        InMemoryCloud.get().records("cloud.video:" + camera.getDevId()).add(piece);
        JSONObject e = new JSONObject();
        e.put("startTime", start + 5);
        e.put("endTime", start + 30);
        e.put("describe", event);
        e.put("snapshotUrl", "https://img.invalid/" + start + ".jpg");
        InMemoryCloud.get().records("cloud.event:" + camera.getDevId()).add(e);
    }

    static List<String> events(RecyclerView list) {
        IpcPanels.layOut(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_time_range_event_model)).getText().toString());
        }
        return out;
    }

    /** A camera of the home whose cloud storage runs. */
    static DeviceBean cameraWithCloudStorage(HomeBean home) {
        DeviceBean camera = IpcPanels.camera(home, "Door camera");
        InMemoryCloud.get().device(camera.getDevId()).setUuid("uuid-" + camera.getDevId());
        JSONObject service = new JSONObject();
        service.put("serviceName", "Cloud storage");
        service.put("expireTime", System.currentTimeMillis() + 30L * 86400 * 1000);
        InMemoryCloud.get().records("serve:cloud:" + camera.getDevId()).add(service);
        return camera;
    }

    /** Yesterday noon (seconds). */
    static long yesterdayNoon() {
        java.util.Calendar noon = java.util.Calendar.getInstance();
        noon.add(java.util.Calendar.DAY_OF_MONTH, -1);
        noon.set(java.util.Calendar.HOUR_OF_DAY, 12);
        return noon.getTimeInMillis() / 1000;
    }

    /** What the video tells over its picture (an end or a failure), or "" while it plays or loads. */
    static String videoTells(CameraCloudActivity page) {
        android.view.ViewGroup over = page.findViewById(R.id.camera_cloud_loading_img);
        for (int i = 0; i < over.getChildCount(); i++) {
            TextView tells = over.getChildAt(i).findViewById(R.id.tv_loading_err);
            if (tells != null && tells.isShown()) {
                return tells.getText().toString();
            }
        }
        return "";
    }

    /** The time (ms) the time bar shows the video at. */
    static long playedAt(CameraCloudActivity page) {
        return org.robolectric.util.ReflectionHelpers.callInstanceMethod(page.findViewById(R.id.camera_cloud_time_bar), "getCurrentTimeInMillisecond");
    }

    @Test
    public void daysAndEventsOfTheCloudRecordings() {
        HomeBean home = IpcPanels.signInWithHome();
        DeviceBean camera = cameraWithCloudStorage(home);
        // yesterday noon (two recordings) and three days ago
        long now = yesterdayNoon();
        recording(camera, now - 2 * 86400, "Motion two days ago");
        recording(camera, now - 600, "Motion");
        recording(camera, now, "Someone passed");

        CameraCloudActivity page = IpcPanels.open("camera_cloud_panel", IpcPanels.camera(camera.getDevId()), CameraCloudActivity.class);
        RecyclerView days = page.findViewById(R.id.rv_day_list);
        RecyclerView list = page.findViewById(R.id.rv_cloud_record_list);
        IpcPanels.await(() -> days.getAdapter() != null && days.getAdapter().getItemCount() == 2);
        IpcPanels.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Motion", "Someone passed"), events(list));

        // the day plays from its first recording through the next to the end, a frame each second of them
        String ended = page.getString(R.string.ipc_video_end);
        IpcPanels.await(() -> ended.equals(videoTells(page)));
        assertEquals((now + 60) * 1000, playedAt(page));
        // the first event plays from its start
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        IpcPanels.await(() -> playedAt(page) >= (now - 595) * 1000 && playedAt(page) <= (now - 540) * 1000);
        assertEquals("", videoTells(page));
        assertEquals("tuya_ipc_cloud_play", page.findViewById(R.id.iv_cloud_play).getContentDescription());
        IpcPanels.await(() -> ended.equals(videoTells(page)));

        // the earlier day
        IpcPanels.layOut(days);
        TextView first = days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_day);
        assertEquals(new SimpleDateFormat("MM.dd", Locale.US).format((now - 2 * 86400) * 1000L), first.getText().toString());
        days.findViewHolderForAdapterPosition(0).itemView.performClick();
        IpcPanels.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Motion two days ago"), events(list));
    }
}
