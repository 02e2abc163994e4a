/*
 * Checks the camera screens' input and state rules against an in-memory cloud under Robolectric.
 * Each test logs in a fresh account, builds camera devices with the shared helpers of
 * CameraUiJobsTest, drives the screens by typing and tapping, and reads the outcome from toasts,
 * dialogs, screen texts and the cloud's stored records. The cloud is shared static state through
 * CLOUD, so setUp and tearDown bracket every test with a login and a logout. The Wi-Fi cases reach
 * the password page through connectScreen, which walks the same route a user takes.
 */
package com.tuya.smart.ipc;

import static com.tuya.smart.deviceconfig.PairingScreens.closeAll;
import static com.tuya.smart.deviceconfig.PairingScreens.tap;
import static com.tuya.smart.deviceconfig.PairingScreens.texts;
import static com.tuya.smart.deviceconfig.PairingScreens.type;
import static com.tuya.smart.ipc.CameraUiJobsTest.CLOUD;
import static com.tuya.smart.ipc.CameraUiJobsTest.MONTH;
import static com.tuya.smart.ipc.CameraUiJobsTest.PRESET_SET;
import static com.tuya.smart.ipc.CameraUiJobsTest.apCamera;
import static com.tuya.smart.ipc.CameraUiJobsTest.dpJson;
import static com.tuya.smart.ipc.CameraUiJobsTest.newCamera;
import static com.tuya.smart.ipc.CameraUiJobsTest.open;
import static com.tuya.smart.ipc.CameraUiJobsTest.recorder;
import static com.tuya.smart.ipc.CameraUiJobsTest.startedForResult;
import static com.tuya.smart.ipc.CameraUiJobsTest.string;
import static com.tuya.smart.ipc.CameraUiJobsTest.switchOf;
import static com.tuya.smart.ipc.CameraUiJobsTest.text;
import static com.tuya.smart.ipc.CameraUiJobsTest.wifiCamera;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tuya.smart.camera.wifiswitch.activity.ConnectNetworkActivity;
import com.tuya.smart.camera.wifiswitch.activity.DeviceMessageActivity;
import com.tuya.smart.camera.wifiswitch.activity.WifiLinkingActivity;
import com.tuya.smart.camera.wifiswitch.activity.WifiSwitchActivity;
import com.tuya.smart.deviceconfig.PairingScreens;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.ipc.ap.R;
import com.tuya.smart.ipc.ap.activity.CameraAPActivity;
import com.tuya.smart.ipc.camera.clouddisk.activity.CameraCloudDiskActivity;
import com.tuya.smart.ipc.camera.clouddisk.activity.CameraCloudDiskManagerActivity;
import com.tuya.smart.ipc.presetpoint.activity.CameraPresetPointActivity;
import com.tuya.smart.ipc.presetpoint.activity.CameraPresetPointPreviewActivity;
import com.tuya.smart.panel.PanelScreens;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The rules the camera jobs of CameraUiJobsTest rest on: what the AP screen accepts and how it follows the camera's AP state, the preset
 * points a camera offers and refuses, the names and number of named points and the cruise that blocks them, how the
 * cloud disk's service status maps to the page, and the Wi-Fi switch's password paths.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraUiRulesTest {

    @Before
    public void setUp() {
        // Adding System.nanoTime() to the address gives every test its own account, so devices and
        // records made by one test are not seen by the next.
        CLOUD.login(null, "camerarules" + System.nanoTime() + "@example.com", "secret1");
    }

    @After
    public void tearDown() {
        // Screens are closed before the logout, so no screen from this test is still open when the
        // next test starts.
        closeAll();
        CLOUD.logout();
    }

    @Test
    public void apModeTakesOnlyAnEightTo32LetterOrDigitPasswordAndFollowsTheCamerasState() {
        DeviceBean camera = apCamera();
        CameraAPActivity ap = open("camera_ap_panel", camera, CameraAPActivity.class);
        // "garden" has six characters, below the lower limit, so the screen answers with a toast
        // and does not go on.
        type(ap, R.id.camera_ap_password_et, "garden");
        tap(ap, R.id.camera_ap_action);
        assertEquals(string(R.string.ipc_errmsg_pwd_lower_limit), ShadowToast.getTextOfLatestToast());
        // "garden 2024" is long enough but holds a space, which brings the illegal-password dialog
        // instead of the length toast.
        type(ap, R.id.camera_ap_password_et, "garden 2024");
        tap(ap, R.id.camera_ap_action);
        PanelScreens.dialogText(string(R.string.ipc_errmsg_ap_pwd_illegal));
        // The is_ap field of the JSON in point 231 is still 0, which shows neither refused
        // password reached the camera.
        assertEquals(0, dpJson(camera, "231").getIntValue("is_ap"));

        // the camera left AP mode on its own while the screen showed it on: it refuses the stop
        type(ap, R.id.camera_ap_password_et, "garden2024");
        tap(ap, R.id.camera_ap_action);
        closeAll();
        // The screen is reopened so it reads the camera's AP state afresh before the report below
        // changes it.
        ap = open("camera_ap_panel", camera, CameraAPActivity.class);
        CLOUD.deviceReport(camera.getDevId(), "{\"231\":\"{\\\"is_ap\\\":0,\\\"apssid\\\":\\\"CAM-7F21\\\"}\"}");
        tap(ap, R.id.camera_ap_action);
        PanelScreens.dialogText(string(R.string.ipc_settings_ap_stop_failed));
        // After the refused stop the action button still offers to stop AP mode, so the screen
        // keeps its own view of the camera.
        assertEquals(string(R.string.ipc_settings_ap_stop), text(ap, R.id.camera_ap_action));
        closeAll();

        // an offline camera can't be asked: the screen says so and closes
        CLOUD.device(camera.getDevId()).setIsOnline(false);
        ap = open("camera_ap_panel", camera, CameraAPActivity.class);
        PanelScreens.tapDialogText(string(R.string.action_back));
        // Tapping back on the offline dialog is what finishes the screen.
        assertTrue(ap.isFinishing());
    }

    @Test
    public void presetPointsAreTheCamerasChoicesAndAnotherPointIsRefusedWithTheCamerasError() throws InterruptedException {
        // This camera is made with only the AP switch point and no preset point, so its preset
        // list has no items.
        DeviceBean plain = newCamera("Plain camera", com.tuya.smart.ipc.CameraUiJobsTest.AP_SWITCH);
        CameraPresetPointActivity list = open("camera_preset_point", plain, CameraPresetPointActivity.class);
        assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) list.findViewById(
                com.tuya.smart.ipc.presetpoint.R.id.rv_preset_point_list)).getAdapter().getItemCount());
        closeAll();

        DeviceBean camera = newCamera("Hall camera", PRESET_SET);
        // The preview is opened directly with point "9" instead of through the list, so the save
        // below sends that point to the cloud.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraPresetPointPreviewActivity.class)
                .putExtra("extra_camera_uuid", camera.getDevId()).putExtra("point", "9");
        CameraPresetPointPreviewActivity preview = PairingScreens.open(CameraPresetPointPreviewActivity.class, intent);
        // its live picture comes first (a connection still under way when the screen closes would answer a gone screen)
        com.tuya.smart.camera.ipccamerasdk.CameraSdkJobsTest.await(() -> !texts(preview).contains(
                string(com.tuya.smart.ipc.presetpoint.R.string.ipc_panel_monitor_connecting))
                && !texts(preview).contains(string(com.tuya.smart.ipc.presetpoint.R.string.ipc_status_stream)));
        com.tuya.smart.ipc.CameraUiJobsTest.tapMenu(preview, com.tuya.smart.ipc.presetpoint.R.id.action_preset_save);
        // The cloud's refusal reaches the user as a toast carrying the cloud's own parameter-error
        // message.
        assertEquals(InMemoryCloud.message(InMemoryCloud.ERR_PARAM), ShadowToast.getTextOfLatestToast());
        assertEquals("1", CLOUD.device(camera.getDevId()).getDps().get("178"));
    }

    @Test
    public void aNamedPointTakesOneToTenCharactersACameraKeepsSixAndNoneIsAddedOrEditedWhileItCruises() throws InterruptedException {
        // The array describes a read-only enum data point 191 named cruise_status whose range is
        // "0", "1" and "2"; the test later reports "2" for not cruising and "1" for cruising.
        String[] cruiseStatus = {"191", "cruise_status", "Cruise status", "enum", "ro", "{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\"]}"};
        DeviceBean camera = newCamera("Hall camera", CameraUiJobsTest.PTZ, CameraUiJobsTest.MEMORY_POINT, cruiseStatus);
        // The list returned here is the cloud's live store for this camera's memory points, so the
        // test can seed it directly and later watch it grow.
        List<com.alibaba.fastjson.JSONObject> points = CLOUD.records("memory.point:" + camera.getDevId());
        // Five points are seeded, so one accepted add brings the camera to six.
        for (int i = 1; i <= 5; i++) {
            points.add(com.alibaba.fastjson.JSONObject.parseObject("{\"id\":\"mp" + i + "\",\"mpId\":\"" + i + "\",\"name\":\"Point " + i + "\"}"));
        }
        CLOUD.deviceReport(camera.getDevId(), "{\"191\":\"2\"}"); // not cruising
        android.app.Activity panel = CameraUiJobsTest.pointPanel(camera);
        // "Front door 2" has twelve characters, over the ten allowed, so it is refused with the
        // length toast.
        CameraUiJobsTest.addPoint(panel, "Front door 2");
        assertEquals(string(com.tuya.smart.camera.blackpanel.R.string.ipc_memory_point_name_length_limit), ShadowToast.getTextOfLatestToast());
        // "Back porch" has exactly ten characters, the upper end of the range, and is accepted.
        CameraUiJobsTest.addPoint(panel, "Back porch");
        // The add finishes off the main thread, so the test waits until the store holds the sixth
        // point.
        com.tuya.smart.camera.ipccamerasdk.CameraSdkJobsTest.await(() -> points.size() == 6);

        // a sixth point is the last: the panel offers no name dialog for a seventh
        Thread.sleep(1100);
        // With six points stored, tapping add gives the maximum-points toast instead of a name
        // dialog.
        tap(panel, com.tuya.smart.camera.blackpanel.R.id.cloud_platform_add);
        assertEquals(string(com.tuya.smart.camera.blackpanel.R.string.ipc_errmsg_add_memory_point_max), ShadowToast.getTextOfLatestToast());

        // the camera reports that it cruises its memory points: no point is added or edited meanwhile
        CLOUD.deviceReport(camera.getDevId(), "{\"191\":\"1\"}");
        // idle lets the panel handle the cruise report before the taps below.
        PanelScreens.idle();
        Thread.sleep(1100);
        tap(panel, com.tuya.smart.camera.blackpanel.R.id.cloud_platform_add);
        assertEquals(string(com.tuya.smart.camera.blackpanel.R.string.ipc_errmasg_add_memory_point_cruise), ShadowToast.getTextOfLatestToast());
        tap(panel, com.tuya.smart.camera.blackpanel.R.id.preinstall_edit);
        assertEquals(string(com.tuya.smart.camera.blackpanel.R.string.ipc_errmsg_del_memory_point_cruise), ShadowToast.getTextOfLatestToast());
        // Neither refused tap changed the store: it still holds the six points.
        assertEquals(6, points.size());
        panel.finish(); // the user leaves: only a finishing panel lets go of the camera
    }

    @Test
    public void cloudDiskStatusMapsToThePageAndAChannelBeyondTheBoughtOnesIsRefused() {
        // never bought: the buy page
        DeviceBean none = newCamera("Recorder", PRESET_SET);
        CameraCloudDiskActivity disk = open("camera_cloud_disk", none, CameraCloudDiskActivity.class);
        assertTrue(texts(disk).contains(string(com.tuya.smart.ipc.camera.clouddisk.R.string.ipc_cloud_disk_service_unactivated)));
        closeAll();

        // expired: the renewal page, and buying opens the store
        DeviceBean expired = recorder(System.currentTimeMillis() - MONTH);
        disk = open("camera_cloud_disk", expired, CameraCloudDiskActivity.class);
        List<String> shown = texts(disk);
        assertTrue(shown.toString(), shown.contains(string(com.tuya.smart.ipc.camera.clouddisk.R.string.ipc_cloud_disk_service_expired)));
        assertFalse(shown.contains("Disk 1TB"));
        tap(disk, com.tuya.smart.ipc.camera.clouddisk.R.id.cloud_disk_btn_buy);
        // The buy button starts an activity; the shadow hands back the intent it started.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The store address carries the camera's device ID, prefixed with "uuid-", as the instance
        // the renewal is for.
        assertTrue(store.getStringExtra("Uri").startsWith("https://store.example.com/camera?instanceId=uuid-" + expired.getDevId()));
        // The manager screen is built from its companion intent for the same camera and also shows
        // the expired state.
        CameraCloudDiskManagerActivity manager = PairingScreens.open(CameraCloudDiskManagerActivity.class,
                CameraCloudDiskManagerActivity.Companion.getGotoCameraCloudDiskManagerActivityIntent(expired.getDevId(), disk));
        assertTrue(texts(manager).contains(string(com.tuya.smart.ipc.camera.clouddisk.R.string.ipc_ai_fr_service_expried)));
        closeAll();

        // in force with one channel: a second camera is refused and its switch goes back off
        DeviceBean active = recorder(System.currentTimeMillis() + MONTH);
        disk = open("camera_cloud_disk", active, CameraCloudDiskActivity.class);
        switchOf(disk, "Gate camera").setChecked(true);
        // Each switch change is left to settle before the next, so the second request is judged
        // with the first already granted.
        PairingScreens.idle();
        switchOf(disk, "Yard camera").setChecked(true);
        PairingScreens.idle();
        PanelScreens.dialogText(string(com.tuya.smart.ipc.camera.clouddisk.R.string.ipc_errmsg_cloud_disk_limit_ch));
        assertFalse(switchOf(disk, "Yard camera").isChecked());
        assertTrue(switchOf(disk, "Gate camera").isChecked());
        // The service record's openNodes list still holds one entry, so the refused second channel
        // was never stored.
        assertEquals(1, CLOUD.records("serve:nvrStor:" + active.getDevId()).get(0).getJSONArray("openNodes").size());
    }

    /** 060's IPCBaseApp hears the framework's global clear event and drops the cameras' stored settings. */
    @Test
    public void theGlobalClearEventDropsTheCamerasStoredSettings() {
        // A stored setting under "cam-1" gives the clear event something to drop.
        com.tuya.smart.camera.utils.SharedPreferencesUtil.setConfigInfoByDevice("cam-1", "{\"clarity\":4}");
        com.tuya.smart.api.router.UrlRouter.sendEvent("global_clear_event");
        // The event is handled on the main looper, so the check waits for it.
        PairingScreens.idle();
        assertNull(com.tuya.smart.camera.utils.SharedPreferencesUtil.getConfigInFoByDevice("cam-1"));
    }

    /** The Wi-Fi switch's password page for the camera's other network, reached from its route as when a camera is moved to another Wi-Fi. */
    static ConnectNetworkActivity connectScreen(DeviceBean camera) {
        // The route opens the device message screen, whose switch row starts the Wi-Fi switch
        // screen for a result.
        DeviceMessageActivity message = open("camera_wifi_switch", camera, DeviceMessageActivity.class);
        tap(message, com.tuya.smart.camera.wifiswitch.R.id.rl_switch);
        // startedForResult picks the intent the message screen started, and PairingScreens.open
        // runs it.
        WifiSwitchActivity wifiSwitch = PairingScreens.open(WifiSwitchActivity.class, startedForResult(message, WifiSwitchActivity.class));
        // Choosing the "Office-5G" network by its text starts the password page, which is opened
        // and returned the same way.
        tap(wifiSwitch, "Office-5G");
        return PairingScreens.open(ConnectNetworkActivity.class, startedForResult(wifiSwitch, ConnectNetworkActivity.class));
    }

    @Test
    public void aWrongOrEmptyWifiPasswordLeavesTheCameraOnItsNetworkAndAShortOneIsNotSent() {
        DeviceBean camera = wifiCamera();
        // Three cases: "office" has six characters and is refused on the page; "office999" is sent
        // but the camera fails to join; the empty password asks for confirmation first and then
        // fails the same way.
        for (String password : new String[]{"office", "office999", ""}) {
            ConnectNetworkActivity connect = connectScreen(camera);
            type(connect, com.tuya.smart.camera.wifiswitch.R.id.et_wifi_password, password);
            tap(connect, com.tuya.smart.camera.wifiswitch.R.id.rl_wifi_link);
            if (password.equals("office")) {
                PanelScreens.dialogText(string(com.tuya.smart.camera.wifiswitch.R.string.ipc_settings_switch_wf_connecting_invalid_code_1));
                // A refused short password starts no linking screen, so nothing is sent to the
                // camera.
                assertNull(startedForResult(connect, WifiLinkingActivity.class));
            } else {
                if (password.isEmpty()) {
                    // An empty password is sent only after the user confirms the dialog.
                    PanelScreens.tapDialogText(string(com.tuya.smart.camera.wifiswitch.R.string.ty_confirm));
                }
                WifiLinkingActivity linking = PairingScreens.open(WifiLinkingActivity.class, startedForResult(connect, WifiLinkingActivity.class));
                PanelScreens.dialogText(string(com.tuya.smart.camera.wifiswitch.R.string.ipc_settings_switch_wf_connecting_error_title));
                PanelScreens.tapDialogText(string(com.tuya.smart.camera.wifiswitch.R.string.ty_confirm));
                // The linking screen reports the failure to its caller with result code 101.
                assertEquals(101, shadowOf(linking).getResultCode());
            }
            // In every case the first stored Wi-Fi record is still flagged current, so the camera
            // stays on its network.
            assertTrue(CLOUD.records("wifi:" + camera.getDevId()).get(0).getBooleanValue("current"));
            // Screens are closed each round, so the next password starts again from the route.
            closeAll();
        }
    }
}
