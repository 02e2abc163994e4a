/*
 * Drives camera settings screens under Robolectric against InMemoryCloud. setUp logs a fresh
 * account in, and newCamera defines a product of category "sp" with the given data points and
 * pairs a camera into a new home. open routes a target with the camera id under
 * "extra_camera_uuid", the way the panels do. Tests tap and type on the screens, then check the
 * cloud's data points and records. For screens started for a result, startedForResult finds the
 * intent, the test builds the screen from it, and back hands the finished screen's result code to
 * its caller, in reverse order of opening.
 */
package com.tuya.smart.ipc;

import static com.tuya.smart.deviceconfig.PairingScreens.closeAll;
import static com.tuya.smart.deviceconfig.PairingScreens.next;
import static com.tuya.smart.deviceconfig.PairingScreens.route;
import static com.tuya.smart.deviceconfig.PairingScreens.tap;
import static com.tuya.smart.deviceconfig.PairingScreens.texts;
import static com.tuya.smart.deviceconfig.PairingScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.camera.ipccamerasdk.CameraSdkJobsTest;
import com.tuya.smart.camera.wifiswitch.activity.ConnectNetworkActivity;
import com.tuya.smart.camera.wifiswitch.activity.DeviceMessageActivity;
import com.tuya.smart.camera.wifiswitch.activity.WifiLinkingActivity;
import com.tuya.smart.camera.wifiswitch.activity.WifiSwitchActivity;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.ipc.ap.activity.CameraAPActivity;
import com.tuya.smart.ipc.camera.clouddisk.activity.CameraCloudDiskActivity;
import com.tuya.smart.ipc.camera.clouddisk.activity.CameraCloudDiskManagerActivity;
import com.tuya.smart.ipc.presetpoint.activity.CameraPresetPointActivity;
import com.tuya.smart.ipc.presetpoint.activity.CameraPresetPointPreviewActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Camera jobs from the app's start: a signed-in user's camera of the cloud stand-in, its screens opened through
 * UrlRouter by their route targets (as the camera panels open them), typed into and tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraUiJobsTest {

    /**
     * Each array reads as data point id, code, name, type and access mode, with an enum's schema
     * and range as a sixth entry where there is one.
     */
    static final String[] AP_MODE = {"231", "ipc_ap_mode", "AP mode", "string", "ro"};
    static final String[] AP_SWITCH = {"232", "ipc_ap_switch", "AP switch", "string", "rw"};
    /**
     * The preset range "1" to "3" is what the preset list shows as its three points.
     */
    static final String[] PRESET_SET = {"178", "ipc_preset_set", "Preset", "enum", "rw",
            "{\"type\":\"enum\",\"range\":[\"1\",\"2\",\"3\"]}"};
    static final String[] PRESET_ACTION = {"179", "ipc_preset_action", "Go to preset", "enum", "rw",
            "{\"type\":\"enum\",\"range\":[\"1\",\"2\",\"3\"]}"};

    /**
     * The cloud is a singleton, so the camera helpers and every test share it.
     */
    static final InMemoryCloud CLOUD = InMemoryCloud.get();

    @Before
    public void setUp() {
        // A new account per test, from nanoTime, so homes and cameras of earlier tests don't
        // belong to it.
        CLOUD.login(null, "camera" + System.nanoTime() + "@example.com", "secret1");
    }

    @After
    public void tearDown() {
        com.tuya.smart.camera.blackpanel.CameraScreens.leave();
    }

    /** A camera (category "sp") with these data points, paired into a new home of the signed-in user. */
    static DeviceBean newCamera(String name, String[]... dps) {
        // Each call defines its own product id, so cameras made with different data points never
        // share a product.
        String pid = "ipc-" + System.nanoTime();
        CLOUD.defineProduct(pid, "Camera", "sp", Arrays.asList(dps));
        // Every call makes a new home with one room, Hall, so each camera sits in its own home.
        HomeBean home = CLOUD.createHome("Home", 0, 0, "", Collections.singletonList("Hall"));
        return CLOUD.activate(CLOUD.newActivatorToken(home.getHomeId()), name, pid);
    }

    /** Opens the route target for the camera, as its panel does, and returns the screen it started. */
    static <T extends Activity> T open(String target, DeviceBean camera, Class<T> cls) {
        Bundle extras = new Bundle();
        // Screens read the camera under "extra_camera_uuid", and it carries the device id.
        extras.putString("extra_camera_uuid", camera.getDevId());
        Activity a = route(target, extras);
        assertNotNull(target + " opens a screen", a);
        // The message names both classes, so a route that opens a different screen is reported
        // clearly.
        assertTrue(target + " opens " + cls.getSimpleName() + ", not " + a.getClass().getSimpleName(), cls.isInstance(a));
        return cls.cast(a);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String string(int id, Object... args) {
        // Format arguments fill the string's placeholders, as in the preset item label with its
        // point number.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    static JSONObject dpJson(DeviceBean d, String id) {
        // The data point holds JSON as text, which is parsed here so its fields, such as is_ap,
        // can be read.
        return JSONObject.parseObject(String.valueOf(CLOUD.device(d.getDevId()).getDps().get(id)));
    }

    /** The screen of the class that the activity started for a result (null when none); its result is handed back by {@link #back}. */
    static Intent startedForResult(Activity from, Class<? extends Activity> cls) {
        // Idling first lets the started-for-result calls land; intents of other classes are taken
        // off the queue and dropped on the way.
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowActivity.IntentForResult next; (next = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
            if (cls.getName().equals(next.intent.getComponent().getClassName())) {
                return next.intent;
            }
        }
        return null;
    }

    static void back(Activity to, Intent started, Activity finished) {
        // The finished screen must be closing, and its result code is handed back with no data
        // intent; the looper is then idled so the caller acts on it.
        assertTrue(finished.getClass().getSimpleName() + " closed", finished.isFinishing());
        shadowOf(to).receiveResult(started, shadowOf(finished).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A camera that reports its hotspot name and that it is not in AP mode. */
    static DeviceBean apCamera() {
        DeviceBean camera = newCamera("Garden camera", AP_MODE, AP_SWITCH);
        // Data point 231 carries a JSON object as a string inside the report's JSON, hence the
        // double escaping.
        CLOUD.deviceReport(camera.getDevId(), "{\"231\":\"{\\\"is_ap\\\":0,\\\"apssid\\\":\\\"CAM-7F21\\\"}\"}");
        return camera;
    }

    /**
     * From the app's start: the camera just paired from the catalogue shows its hotspot (named after it) on
     * Settings → Hotspot mode and starts it; back on the screen later the user stops it. Its battery page shows a level.
     */
    @Test
    public void aCameraIsSwitchedIntoApModeAndBackAndTheScreenShowsEachState() {
        // addHallCam pairs a camera from the app's start and opens its panel; the panel's intent
        // gives the camera id.
        com.tuya.smart.camera.blackpanel.activity.CameraPanelActivity panel = com.tuya.smart.camera.blackpanel.CameraScreens.addHallCam();
        DeviceBean camera = CLOUD.device(panel.getIntent().getStringExtra("extra_camera_uuid"));
        Activity settings = com.tuya.smart.camera.blackpanel.CameraScreens.menu(panel,
                string(com.tuya.smart.camera.blackpanel.R.string.camera_panel_menu_settings));
        tap(settings, string(com.tuya.smart.ipc.panelmore.R.string.ipc_electric_title));
        List<String> battery = texts(next(com.tuya.smart.ipc.panelmore.activity.CameraElectricActivity.class));
        // The battery page must show a level of 100% and never "null%".
        assertTrue(battery.toString(), battery.contains("100%") && !battery.contains("null%"));
        tap(settings, string(com.tuya.smart.ipc.panelmore.R.string.ipc_settings_ap_mode));
        CameraAPActivity ap = next(CameraAPActivity.class);
        // The camera added from the start shows "Smart Camera" as its hotspot name, and the action
        // button offers to start the hotspot.
        assertEquals("Smart Camera", text(ap, com.tuya.smart.ipc.ap.R.id.txt_ssid));
        assertEquals(string(com.tuya.smart.ipc.ap.R.string.ipc_settings_ap_start), text(ap, com.tuya.smart.ipc.ap.R.id.camera_ap_action));

        // Starting with a typed password sets is_ap to 1 in data point 231, shows the success
        // text, and turns the button into switch Wi-Fi.
        type(ap, com.tuya.smart.ipc.ap.R.id.camera_ap_password_et, "garden2024");
        tap(ap, com.tuya.smart.ipc.ap.R.id.camera_ap_action);
        assertEquals(1, dpJson(camera, "231").getIntValue("is_ap"));
        assertTrue(texts(ap).contains(string(com.tuya.smart.ipc.ap.R.string.ipc_settings_ap_start_succ)));
        assertEquals(string(com.tuya.smart.ipc.ap.R.string.ipc_settings_ap_switch_wifi), text(ap, com.tuya.smart.ipc.ap.R.id.camera_ap_action));
        // All screens close, and the hotspot screen is opened again by route, so it reads the
        // camera's state from the cloud.
        closeAll();

        // back on the screen later: the camera is in AP mode, and the user stops it
        ap = open("camera_ap_panel", camera, CameraAPActivity.class);
        assertTrue(texts(ap).contains(string(com.tuya.smart.ipc.ap.R.string.ipc_settings_ap_started)));
        assertEquals(string(com.tuya.smart.ipc.ap.R.string.ipc_settings_ap_stop), text(ap, com.tuya.smart.ipc.ap.R.id.camera_ap_action));
        // Stopping sets is_ap back to 0, shows the stop success text, and turns the button into go
        // back.
        tap(ap, com.tuya.smart.ipc.ap.R.id.camera_ap_action);
        assertEquals(0, dpJson(camera, "231").getIntValue("is_ap"));
        assertTrue(texts(ap).contains(string(com.tuya.smart.ipc.ap.R.string.ipc_settings_ap_stop_succ)));
        assertEquals(string(com.tuya.smart.ipc.ap.R.string.ipc_settings_ap_stop_succ_back), text(ap, com.tuya.smart.ipc.ap.R.id.camera_ap_action));
    }

    /**
     * 124 offers the camera's preset points (its ipc_preset_set choices): it lists them, previews one (the camera
     * turns to it and shows its live picture) and saves where the camera looks as that point. Named points that
     * are added and deleted are 061's.
     */
    @Test
    public void theCameraTurnsToAListedPresetPointAndSavesItsViewAsThatPoint() throws InterruptedException {
        DeviceBean camera = newCamera("Hall camera", PRESET_SET, PRESET_ACTION);
        CameraPresetPointActivity list = open("camera_preset_point", camera, CameraPresetPointActivity.class);
        List<String> shown = texts(list);
        for (String point : new String[]{"1", "2", "3"}) {
            assertTrue(shown + " lists point " + point,
                    shown.contains(string(com.tuya.smart.ipc.presetpoint.R.string.ipc_settings_preset_item, point)));
        }

        // Tapping point 2 opens the preview and publishes "2" on the action data point 179, which
        // turns the camera.
        tap(list, string(com.tuya.smart.ipc.presetpoint.R.string.ipc_settings_preset_item, "2"));
        CameraPresetPointPreviewActivity preview = next(CameraPresetPointPreviewActivity.class);
        assertEquals("2", CLOUD.device(camera.getDevId()).getDps().get("179"));
        String connecting = string(com.tuya.smart.ipc.presetpoint.R.string.ipc_panel_monitor_connecting);
        String loading = string(com.tuya.smart.ipc.presetpoint.R.string.ipc_status_stream);
        // The preview is taken as live once neither the connecting nor the loading text shows, and
        // no connect failure may show.
        CameraSdkJobsTest.await(() -> !texts(preview).contains(connecting) && !texts(preview).contains(loading));
        assertFalse(texts(preview).contains(string(com.tuya.smart.ipc.presetpoint.R.string.ipc_errmsg_stream_connectfail)));

        // The toolbar's save writes "2" to the preset data point 178 and shows the saved toast.
        tapMenu(preview, com.tuya.smart.ipc.presetpoint.R.id.action_preset_save);
        assertEquals("2", CLOUD.device(camera.getDevId()).getDps().get("178"));
        assertEquals(string(com.tuya.smart.ipc.presetpoint.R.string.ipc_settings_preset_saved), ShadowToast.getTextOfLatestToast());
    }

    static final String[] PTZ = {"119", "ptz_control", "PTZ", "enum", "rw",
            "{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\",\"3\",\"4\",\"5\",\"6\",\"7\"]}"};
    static final String[] MEMORY_POINT = {"190", "memory_point_set", "Memory point", "string", "rw"};

    /** The camera's panel (061's, `camera_panel_2`) once its live view is up. */
    static Activity pointPanel(DeviceBean camera) throws InterruptedException {
        // Storage permission is granted before the panel opens; the snapshot button becomes
        // enabled once the live view is up, which is the condition awaited.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity panel = open("camera_panel_2", camera, com.tuya.smart.camera.blackpanel.activity.CameraPanelActivity.class);
        CameraSdkJobsTest.await(() -> panel.findViewById(com.tuya.smart.camera.blackpanel.R.id.camera_iv_snapshot).isEnabled());
        return panel;
    }

    /** Taps the panel's add-point button (it takes one tap a second) and confirms the name typed into its dialog. */
    static void addPoint(Activity panel, String name) throws InterruptedException {
        // Sleeping just over a second keeps a second call from falling inside the button's
        // one-second gap, where its tap would be ignored.
        Thread.sleep(1100);
        tap(panel, com.tuya.smart.camera.blackpanel.R.id.cloud_platform_add);
        // The name goes into the edit field of the latest dialog, and the dialog's confirm text is
        // then tapped.
        com.tuya.smart.deviceconfig.PairingScreens.edit(com.tuya.smart.deviceconfig.PairingScreens.dialog()).setText(name);
        com.tuya.smart.panel.PanelScreens.tapDialogText(string(com.tuya.smart.camera.blackpanel.R.string.ty_confirm));
    }

    /**
     * From the app's start: the camera just added opens its panel; under the live view its pan-tilt tab adds
     * points under typed names (an empty name is refused), its collection tab lists them and turns the camera to one
     * tapped, and its edit dialog deletes one.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // real pictures, as the start runs
    public void namedPointsAreAddedOneIsTurnedToAndOneIsDeletedOnTheCameraPanel() throws InterruptedException {
        // the user lets the app keep files (a point's snapshot)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity panel = com.tuya.smart.camera.blackpanel.CameraScreens.addHallCam();
        // The cloud's records list for this camera's memory points is read live, so later size and
        // field checks see every add and delete.
        List<JSONObject> points = CLOUD.records("memory.point:" + panel.getIntent().getStringExtra("extra_camera_uuid"));
        CameraSdkJobsTest.await(() -> panel.findViewById(com.tuya.smart.camera.blackpanel.R.id.camera_iv_snapshot).isEnabled());
        // An empty name is refused with its toast, and no record is made.
        addPoint(panel, "");
        assertEquals(string(com.tuya.smart.camera.blackpanel.R.string.ipc_memory_point_name_is_null), ShadowToast.getTextOfLatestToast());
        assertTrue(points.isEmpty());
        addPoint(panel, "Front door");
        addPoint(panel, "Stairs");
        // The collection tab lists the saved points by name once they load.
        tap(panel, com.tuya.smart.camera.blackpanel.R.id.cloud_platform_collection);
        CameraSdkJobsTest.await(() -> texts(panel).containsAll(Arrays.asList("Front door", "Stairs")));

        // Tapping Stairs marks its record, the second one added, as current, and clears the flag
        // on Front door.
        tap(panel, "Stairs");
        assertTrue(points.get(1).getBooleanValue("current"));
        assertFalse(points.get(0).getBooleanValue("current"));

        // The edit dialog's delete is found through the row that holds the name Front door; after
        // it only Stairs and one record remain.
        tap(panel, com.tuya.smart.camera.blackpanel.R.id.preinstall_edit);
        View door = com.tuya.smart.deviceconfig.PairingScreens.find(com.tuya.smart.deviceconfig.PairingScreens.dialog(), "Front door");
        ((View) door.getParent()).findViewById(com.tuya.smart.camera.blackpanel.R.id.iv_collection_delete).performClick();
        CameraSdkJobsTest.await(() -> !texts(panel).contains("Front door"));
        assertTrue(texts(panel).contains("Stairs"));
        assertEquals(1, points.size());
    }

    /** Taps the item of the screen's toolbar menu. */
    static void tapMenu(Activity a, int id) {
        androidx.appcompat.widget.Toolbar bar = a.findViewById(com.tuya.smart.ipc.presetpoint.R.id.toolbar_top_view);
        // performIdentifierAction returns true only when an item with that id exists and is
        // handled; the looper is then idled so its effects land.
        assertTrue(bar.getMenu().performIdentifierAction(id, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A recorder with two cameras on it and a cloud disk of one channel, bought until a month from now. */
    static DeviceBean recorder(long expireTime) {
        DeviceBean nvr = newCamera("Recorder", PRESET_SET);
        // The recorder gets a uuid built from its id; the store URL checked later carries it as
        // instanceId and deviceId.
        CLOUD.device(nvr.getDevId()).setUuid("uuid-" + nvr.getDevId());
        for (String name : new String[]{"Gate camera", "Yard camera"}) {
            DeviceBean node = newCamera(name, PRESET_SET);
            // Each child camera is linked to the recorder by its parent id, although newCamera
            // puts each in its own home.
            CLOUD.device(node.getDevId()).setParentDevId(nvr.getDevId());
        }
        JSONObject disk = new JSONObject();
        disk.put("serviceName", "Disk 1TB");
        // The sizes are in megabytes: 1536 shows as 1.5GB used and 1048576 as 1024GB total;
        // deviceCount 1 allows one camera on the disk.
        disk.put("capacity", "1048576");
        disk.put("usedCapacity", "1536");
        disk.put("expireTime", expireTime);
        disk.put("deviceCount", 1);
        CLOUD.records("serve:nvrStor:" + nvr.getDevId()).add(disk);
        // The app domain record for cloud_camera_store gives the host and path of the store page
        // that renewal opens.
        CLOUD.records("app.domain").add(JSONObject.parseObject(
                "{\"bizCode\":\"cloud_camera_store\",\"key\":\"ipc\",\"appDomain\":\"store.example.com/camera\"}"));
        return nvr;
    }

    /**
     * Thirty days in milliseconds: 30 × 24 × 3600 × 1000 = 2,592,000,000.
     */
    static final long MONTH = 30L * 24 * 3600 * 1000;

    /** The switch in the disk page's row of the camera. */
    static CompoundButton switchOf(Activity a, String name) {
        RecyclerView rows = a.findViewById(com.tuya.smart.ipc.camera.clouddisk.R.id.camera_cloud_disk_rv_devices);
        // Only rows already attached to the RecyclerView are searched; a missing row fails with
        // the screen's texts in the message.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(com.tuya.smart.ipc.camera.clouddisk.R.id.camera_cloud_disk_tv_device_name)).getText())) {
                return row.findViewById(com.tuya.smart.ipc.camera.clouddisk.R.id.camera_cloud_disk_sb_device);
            }
        }
        throw new AssertionError("no row of " + name + " in " + texts(a));
    }

    @Test
    public void aRecordersCloudDiskShowsItsServiceSwitchesACameraOnAndIsRenewedOnTheStorePage() {
        DeviceBean nvr = recorder(System.currentTimeMillis() + MONTH);
        CameraCloudDiskActivity disk = open("camera_cloud_disk", nvr, CameraCloudDiskActivity.class);
        List<String> shown = texts(disk);
        assertTrue(shown.toString(), shown.contains("Disk 1TB"));
        assertTrue(shown.toString(), shown.contains(string(com.tuya.smart.ipc.camera.clouddisk.R.string.ipc_cloud_disk_usage_data, "1.5GB/1024GB")));
        // With no camera switched on, the channel usage shows "0/1".
        assertTrue(shown.toString(), shown.contains(string(com.tuya.smart.ipc.camera.clouddisk.R.string.ipc_cloud_disk_usage_data, "0/1")));
        assertFalse(switchOf(disk, "Gate camera").isChecked());

        // Switching the Gate camera on uses the disk's one channel, so the usage reads "1/1" after
        // idling.
        switchOf(disk, "Gate camera").setChecked(true);
        com.tuya.smart.deviceconfig.PairingScreens.idle();
        assertTrue(texts(disk).contains(string(com.tuya.smart.ipc.camera.clouddisk.R.string.ipc_cloud_disk_usage_data, "1/1")));
        assertTrue(switchOf(disk, "Gate camera").isChecked());

        // renewal: the service page's renew opens the cloud store's page for this recorder in the web container
        disk.findViewById(com.tuya.smart.ipc.camera.clouddisk.R.id.camera_cloud_disk_txt_expired_data).performClick();
        CameraCloudDiskManagerActivity manager = next(CameraCloudDiskManagerActivity.class);
        assertTrue(texts(manager).contains(string(com.tuya.smart.ipc.camera.clouddisk.R.string.ipc_ai_fr_renewal)));
        tap(manager, com.tuya.smart.ipc.camera.clouddisk.R.id.camera_cloud_disk_txt_renew);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the store page opens", store);
        assertTrue(store.getStringExtra("Uri"), store.getStringExtra("Uri").startsWith(
                "https://store.example.com/camera?instanceId=uuid-" + nvr.getDevId() + "&deviceId=uuid-" + nvr.getDevId()));
    }

    /** A camera on "Home-2G" that also sees "Office-5G" (password office123). */
    static DeviceBean wifiCamera() {
        DeviceBean camera = newCamera("Porch camera", PRESET_SET);
        // The first network is the current one at signal 72, which the message screen shows as
        // "72%"; the second is the target.
        CLOUD.records("wifi:" + camera.getDevId()).add(JSONObject.parseObject(
                "{\"ssid\":\"Home-2G\",\"signal\":72,\"password\":\"home1234\",\"current\":true}"));
        CLOUD.records("wifi:" + camera.getDevId()).add(JSONObject.parseObject(
                "{\"ssid\":\"Office-5G\",\"signal\":40,\"password\":\"office123\"}"));
        return camera;
    }

    @Test
    public void aCameraIsMovedToAnotherWifiWithThePasswordTypedIn() {
        DeviceBean camera = wifiCamera();
        DeviceMessageActivity message = open("camera_wifi_switch", camera, DeviceMessageActivity.class);
        assertTrue(texts(message).containsAll(Arrays.asList("Home-2G", "72%")));

        tap(message, com.tuya.smart.camera.wifiswitch.R.id.rl_switch);
        // Each step starts the next screen for a result, so the test builds it from that intent
        // instead of letting it run on its own.
        Intent toSwitch = startedForResult(message, WifiSwitchActivity.class);
        WifiSwitchActivity wifiSwitch = com.tuya.smart.deviceconfig.PairingScreens.open(WifiSwitchActivity.class, toSwitch);
        assertTrue(texts(wifiSwitch).contains("Office-5G"));

        tap(wifiSwitch, "Office-5G");
        Intent toConnect = startedForResult(wifiSwitch, ConnectNetworkActivity.class);
        ConnectNetworkActivity connect = com.tuya.smart.deviceconfig.PairingScreens.open(ConnectNetworkActivity.class, toConnect);
        type(connect, com.tuya.smart.camera.wifiswitch.R.id.et_wifi_password, "office123");
        tap(connect, com.tuya.smart.camera.wifiswitch.R.id.rl_wifi_link);
        Intent toLinking = startedForResult(connect, WifiLinkingActivity.class);
        WifiLinkingActivity linking = com.tuya.smart.deviceconfig.PairingScreens.open(WifiLinkingActivity.class, toLinking);

        // Results are handed back innermost first: linking to connect, connect to switch, switch
        // to the message screen.
        back(connect, toLinking, linking);
        back(wifiSwitch, toConnect, connect);
        back(message, toSwitch, wifiSwitch);
        // The message screen then shows Office-5G, and the cloud marks the second network record
        // as current.
        assertTrue(texts(message).contains("Office-5G"));
        assertTrue(CLOUD.records("wifi:" + camera.getDevId()).get(1).getBooleanValue("current"));
    }
}
