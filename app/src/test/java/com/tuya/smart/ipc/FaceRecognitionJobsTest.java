/*
 * Seeds the in-memory cloud with records for one home and one camera, then drives the face
 * recognition screens the way a user would. Face, sighting and unconfirmed-face records are keyed
 * by the home id, and the service record is keyed by the device id. The first screen is opened
 * through the router. Each later screen is built by hand from the intent the previous one started,
 * because Robolectric only records started activities. Screens load off the main thread, so every
 * check waits in IpcPanels.await, which idles the main looper until the condition holds.
 */
package com.tuya.smart.ipc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.activity.FaceDetailActivity;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionActivity;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionAddFaceActivity;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionAddedServiceStatueActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * `camera_face_recognition` → 125's FaceRecognition: the faces the home's cameras learnt, a waiting face
 * added from the prompt, one face's sightings by day, and the value-added service's status.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceRecognitionJobsTest {

    /**
     * Runs after the test whether it passes or fails, so the next test starts with no screens and
     * no signed-in user.
     */
    @After
    public void tearDown() {
        // This only reaches screens opened through IpcPanels.open; the screens built here with
        // Robolectric.buildActivity are not in its list.
        IpcPanels.closeAll();
    }

    /**
     * Fields come as alternating name and value pairs. For example, record("k", "id", "f1",
     * "name", "Alice") stores {"id":"f1","name":"Alice"} under k. An odd number of fields throws
     * at fields[i + 1].
     */
    static JSONObject record(String key, Object... fields) {
        JSONObject r = new JSONObject();
        for (int i = 0; i < fields.length; i += 2) {
            r.put((String) fields[i], fields[i + 1]);
        }
        // Records are appended, so calling this repeatedly with one key builds a list, and
        // duplicates are kept.
        InMemoryCloud.get().records(key).add(r);
        return r;
    }

    /**
     * Lays the list out first, because RecyclerView gives no view holder for rows that have not
     * been laid out.
     */
    static List<String> names(RecyclerView faces) {
        IpcPanels.layOut(faces);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < faces.getAdapter().getItemCount(); i++) {
            names.add(((TextView) faces.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_face_item)).getText().toString());
        }
        return names;
    }

    @Test
    public void facesAddAFaceSightingsAndServiceStatus() {
        HomeBean home = IpcPanels.signInWithHome();
        DeviceBean camera = IpcPanels.camera(home, "Door camera");
        // the camera offers face recognition (bit 28) as a value-added service (bit 15)
        InMemoryCloud.get().device(camera.getDevId()).setAttribute((1L << 28) | (1L << 15));
        InMemoryCloud.get().device(camera.getDevId()).setUuid("uuid-" + camera.getDevId());
        // Face data is keyed per home, so the page's lists come from this id and not from the
        // camera's.
        long gid = home.getHomeId();
        // In seconds, like the createTime values below. The service expiry uses milliseconds
        // instead.
        long now = System.currentTimeMillis() / 1000;
        record("face:" + gid, "id", "f1", "name", "Alice", "path", "https://img.invalid/f1.jpg", "encryption", new JSONObject());
        // Has no name, so the list shows the "unnamed person" text for it.
        record("face:" + gid, "id", "f2", "path", "https://img.invalid/f2.jpg", "encryption", new JSONObject());
        // This sighting and the next are both Alice's, one a minute ago and one two days ago,
        // which gives her detail page two day groups.
        record("face.record:" + gid, "id", "r1", "faceId", "f1", "createTime", now - 60, "devName", "Door camera",
                "path", "https://img.invalid/r1.jpg", "facePath", "https://img.invalid/r1f.jpg", "encryption", new JSONObject());
        record("face.record:" + gid, "id", "r2", "faceId", "f1", "createTime", now - 2 * 86400, "devName", "Door camera",
                "path", "https://img.invalid/r2.jpg", "facePath", "https://img.invalid/r2f.jpg", "encryption", new JSONObject());
        // The one face waiting for confirmation. It drives the "1 new faces" prompt and is the
        // face the agree button adds. Its createTime is a string, unlike the sightings' numbers.
        record("face.unconfirmed:" + gid, "id", "f3", "scenePath", "https://img.invalid/s3.jpg", "facePath",
                "https://img.invalid/f3.jpg", "createTime", String.valueOf(now - 30), "devName", "Door camera", "encryption", new JSONObject());
        // Expires 30 days from now, in milliseconds. The status page's "valid until" date is
        // checked against the same offset.
        record("serve:face:" + camera.getDevId(), "serviceName", "Face ID", "expireTime", System.currentTimeMillis() + 30L * 86400 * 1000);

        FaceRecognitionActivity page = IpcPanels.open("camera_face_recognition", IpcPanels.camera(camera.getDevId()),
                FaceRecognitionActivity.class);
        RecyclerView faces = page.findViewById(R.id.record_face_list);
        // Two faces are expected, because the unconfirmed f3 is not part of the list until it is
        // added.
        IpcPanels.await(() -> faces.getAdapter() != null && faces.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Alice", page.getString(R.string.ipc_ai_fr_list_person_unnamed)), names(faces));
        IpcPanels.await(() -> page.getString(R.string.ipc_ai_fr_service_activated)
                .contentEquals(((TextView) page.findViewById(R.id.value_added_service_state)).getText()));

        // the prompt tells of the waiting face; adding it makes it one of the home's faces
        IpcPanels.await(() -> ShadowDialog.getLatestDialog() != null);
        // The prompt is the latest dialog the page showed.
        TextView prompt = ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_face_list);
        assertEquals("1 new faces", prompt.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_add_list_dialog).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees only what
        // was started after it.
        Intent adding = shadowOf(page).getNextStartedActivity();
        assertEquals(FaceRecognitionAddFaceActivity.class.getName(), adding.getComponent().getClassName());
        FaceRecognitionAddFaceActivity add = Robolectric.buildActivity(FaceRecognitionAddFaceActivity.class, adding).setup().get();
        // The pager's adapter appears once the waiting faces have loaded; tapping agree before
        // that would have nothing to add.
        IpcPanels.await(() -> ((androidx.viewpager.widget.ViewPager) add.findViewById(R.id.vpg_add_item)).getAdapter() != null);
        add.findViewById(R.id.iv_camera_agree_add_person).performClick();
        // Adding the face moves it between record lists: the home's faces go from 2 to 3 and the
        // unconfirmed list empties.
        IpcPanels.await(() -> InMemoryCloud.get().records("face:" + gid).size() == 3);
        assertEquals(0, InMemoryCloud.get().records("face.unconfirmed:" + gid).size());

        // Alice's sightings, grouped by day
        IpcPanels.layOut(faces);
        // Row 0 is Alice, as the earlier names check showed.
        faces.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_face_item_aver).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(FaceDetailActivity.class.getName(), detail.getComponent().getClassName());
        FaceDetailActivity alice = Robolectric.buildActivity(FaceDetailActivity.class, detail).setup().get();
        RecyclerView days = alice.findViewById(R.id.rv_face_list);
        // Alice's two sightings fall on different days, so the day list has two rows.
        IpcPanels.await(() -> days.getAdapter() != null && days.getAdapter().getItemCount() == 2);
        assertEquals("Alice", ((TextView) alice.findViewById(R.id.tv_face_name)).getText().toString());

        // the service's status page
        page.findViewById(R.id.value_added_service).performClick();
        Intent status = shadowOf(page).getNextStartedActivity();
        assertEquals(FaceRecognitionAddedServiceStatueActivity.class.getName(), status.getComponent().getClassName());
        FaceRecognitionAddedServiceStatueActivity service = Robolectric.buildActivity(FaceRecognitionAddedServiceStatueActivity.class, status).setup().get();
        // Waits for the service name, which shows only after the status has loaded.
        IpcPanels.await(() -> "Face ID".contentEquals(((TextView) service.findViewById(R.id.service_name)).getText()));
        assertEquals(page.getString(R.string.ipc_ai_fr_service_activated), ((TextView) service.findViewById(R.id.service_statue)).getText().toString());
        // Recomputes the expiry from the current time. Only the day is compared, so the few
        // seconds since the record was made do not matter.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(System.currentTimeMillis() + 30L * 86400 * 1000),
                ((TextView) service.findViewById(R.id.service_valid)).getText().toString());
    }
}
