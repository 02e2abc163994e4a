/*
 * Drives each camera settings page under Robolectric against an in-memory cloud and checks that a
 * tap or a switch on the page lands as the matching data point of the camera's device. Each test
 * builds a camera from the point arrays below with newCamera, may seed reported values with
 * deviceReport, opens the page through the intent factory its callers use, acts on a list row
 * found by its visible text, and reads the point back with dp. The CameraSettingsScreens helpers
 * measure, lay out and idle the main looper after each action, so the cloud's answer is in before
 * an assertion. setUp signs in a fresh user for every test, and tearDown destroys every opened
 * page, newest first, before leaving the camera screens.
 */
package com.tuya.smart.ipc.panelmore;

import static com.tuya.smart.ipc.panelmore.CameraSettingsScreens.dp;
import static com.tuya.smart.ipc.panelmore.CameraSettingsScreens.newCamera;
import static com.tuya.smart.ipc.panelmore.CameraSettingsScreens.open;
import static com.tuya.smart.ipc.panelmore.CameraSettingsScreens.row;
import static com.tuya.smart.ipc.panelmore.CameraSettingsScreens.tap;
import static com.tuya.smart.ipc.panelmore.CameraSettingsScreens.toggle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.camera.blackpanel.CameraScreens;
import com.tuya.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.tuya.smart.deviceconfig.PairingScreens;
import com.tuya.smart.ipc.panelmore.activity.CameraElectricActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraOnVifActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraInfoActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionMonitorActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSelectBellRingSoundActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionSensitivityActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraNightModeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSoundCheckActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSoundSensitivityActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraStorageCardActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraReversalActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraScreenNapShotActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 123's camera settings pages: a setting changed on its page is the camera's data point
 * in the cloud's device afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsJobsTest {
    /**
     * Each array is {id, code, name, type, mode[, property]} as newCamera takes it; the sixth
     * element is the point's schema, and for an enum its range lists the values the page may
     * write, so night vision takes "0", "1" or "2".
     */
    static final String[] NIGHT = {"108", "basic_nightvision", "Night vision", "enum", "rw",
            "{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\"]}"};
    /**
     * Flip has four enum values, "0" to "3"; the vertical flip row writes "2" in
     * nightVisionAndFlip.
     */
    static final String[] FLIP = {"102", "ipc_flip", "Flip", "enum", "rw",
            "{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\",\"3\"]}"};

    /**
     * A bool point carries no schema element; toggling its row writes true.
     */
    static final String[] MOTION = {"134", "motion_switch", "Motion", "bool", "rw"};
    static final String[] MOTION_LEVEL = {"106", "motion_sensitivity", "Motion sensitivity", "enum", "rw",
            "{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\"]}"};
    /**
     * A string point whose value is itself JSON text holding the regions, seeded and parsed that
     * way in the motion area test.
     */
    static final String[] MOTION_AREA = {"169", "motion_area", "Motion area", "string", "rw"};
    static final String[] SOUND = {"139", "decibel_switch", "Sound", "bool", "rw"};
    static final String[] SOUND_LEVEL = {"140", "decibel_sensitivity", "Sound sensitivity", "enum", "rw",
            "{\"type\":\"enum\",\"range\":[\"0\",\"1\"]}"};
    /**
     * Card status runs from 1 to 5; CameraSettingsRulesTest expects the no-card dialog for 5 and
     * the card list for 1.
     */
    static final String[] SD_STATUS = {"110", "sd_status", "SD status", "value", "ro",
            "{\"type\":\"value\",\"min\":1,\"max\":5,\"step\":1,\"unit\":\"\"}"};
    static final String[] SD_STORAGE = {"109", "sd_storge", "SD storage", "string", "ro"};
    static final String[] SD_FORMAT = {"111", "sd_format", "SD format", "bool", "rw"};
    static final String[] SD_FORMAT_STATE = {"117", "sd_format_state", "SD format state", "value", "ro",
            "{\"type\":\"value\",\"min\":-20000,\"max\":20000,\"step\":1,\"unit\":\"\"}"};

    /**
     * Ring tunes are numbered "1" to "3", not from "0"; the row titled with tune 2 writes "2".
     */
    static final String[] RING_TUNE = {"156", "chime_ring_tune", "Ring tune", "enum", "rw",
            "{\"type\":\"enum\",\"range\":[\"1\",\"2\",\"3\"]}"};
    static final String[] BATTERY = {"145", "wireless_electricity", "Battery", "value", "ro",
            "{\"type\":\"value\",\"min\":0,\"max\":100,\"step\":1,\"unit\":\"\"}"};
    /**
     * Read-only power source point, given to the plain camera of
     * lowBatteryAlertRowFollowsItsOwnPoint, which must then show no alert row.
     */
    static final String[] POWER_MODE = {"146", "wireless_powermode", "Power mode", "enum", "ro",
            "{\"type\":\"enum\",\"range\":[\"0\",\"1\"]}"};
    /**
     * Alert level from 10 to 50 with unit "%"; a reported 20 must appear as the row text "20%".
     */
    static final String[] LOW_POWER_TIP = {"147", "wireless_lowpower", "Low battery alert", "value", "rw",
            "{\"type\":\"value\",\"min\":10,\"max\":50,\"step\":1,\"unit\":\"%\"}"};

    /**
     * Robolectric's application, used to resolve the string resources the rows are found by and to
     * build the pages' intents.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Signs in under a new address built from System.nanoTime(), so each test has its own user
        // in the shared in-memory cloud.
        CameraSettingsScreens.signIn();
    }

    @After
    public void tearDown() {
        // Pages are paused, stopped and destroyed newest first, so none of them outlives this test
        // into the next one.
        CameraSettingsScreens.closeAll();
        CameraScreens.leave();
    }

    /** Night vision set to on, the picture flipped vertically. */
    @Test
    public void nightVisionAndFlip() {
        DeviceBean camera = newCamera(NIGHT, FLIP);
        CameraNightModeActivity night = open(CameraNightModeActivity.class,
                CameraNightModeActivity.getGotoNightModeActivityIntent(camera.getDevId(), app));
        // Tapping the "on" row writes "2", the last of the 0–2 range, to point 108, and dp reads
        // it back from the cloud's device.
        tap(night, app.getString(R.string.ipc_basic_night_vision_on));
        assertEquals("2", dp(camera, "108"));

        CameraReversalActivity flip = open(CameraReversalActivity.class,
                CameraReversalActivity.getGotoCameraReversalActivityIntent(camera.getDevId(), app));
        // row on its own asserts that the vertical option is listed; if it is not, it throws an
        // AssertionError that lists every text on the page.
        row(flip, app.getString(R.string.ipc_settings_flip_vertical));
        tap(flip, app.getString(R.string.ipc_settings_flip_vertical));
        assertEquals("2", dp(camera, "102"));
    }

    /** Motion detection switched on, its sensitivity set to high on the sensitivity page it opens. */
    @Test
    public void motionDetectionAndSensitivity() {
        DeviceBean camera = newCamera(MOTION, MOTION_LEVEL);
        CameraMotionMonitorActivity motion = open(CameraMotionMonitorActivity.class,
                CameraMotionMonitorActivity.getGotoMovementCheckActivityIntent(camera.getDevId(), app));
        // toggle flips the row's sb_switch and then settles, so the switched-on state has reached
        // point 134 as Boolean true before it is read.
        toggle(motion, app.getString(R.string.ipc_motion_switch));
        assertEquals(true, dp(camera, "134"));

        // The sensitivity row writes no point; it starts the sensitivity page, and Robolectric
        // records that intent instead of launching it.
        tap(motion, app.getString(R.string.ipc_motion_sensitivity_settings));
        Intent next = shadowOf(motion).getNextStartedActivity();
        assertEquals(CameraMotionSensitivityActivity.class.getName(), next.getComponent().getClassName());
        // Opening the page from the recorded intent passes on whatever extras the monitor page put
        // into it.
        CameraMotionSensitivityActivity level = open(CameraMotionSensitivityActivity.class, next);
        // High is the last value of the 0–2 range, so point 106 becomes "2".
        tap(level, app.getString(R.string.ipc_settings_status_high));
        assertEquals("2", dp(camera, "106"));
    }

    /** The motion area's top-left corner swept past its bottom-right one leaves the saved area upright. */
    @Test
    public void aCornerSweptPastTheOppositeOneLeavesTheMotionAreaUpright() {
        DeviceBean camera = newCamera(MOTION_AREA);
        // Seeds point 169 with one region, region0, at x 0 and y 0, 20 by 20, as a JSON string
        // inside the report's JSON, which is why the quotes are escaped twice.
        InMemoryCloud.get().deviceReport(camera.getDevId(),
                "{\"169\":\"{\\\"num\\\":1,\\\"region0\\\":{\\\"x\\\":0,\\\"y\\\":0,\\\"xlen\\\":20,\\\"ylen\\\":20}}\"}");
        CameraScreenNapShotActivity page = open(CameraScreenNapShotActivity.class,
                CameraScreenNapShotActivity.getScreenNapShotActivityIntent(camera.getDevId(), app));
        // The drag starts at the view's top-left, which is the region's own top-left corner, and
        // ends at the view's bottom-right, far past the region's opposite corner.
        View area = page.findViewById(R.id.snv_drag_view);
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; the move
        // and up events use the view's width and height, which are non-zero because settle laid
        // the window out at 1080 by 4000.
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, area.getWidth(), area.getHeight(), 0));
        area.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, area.getWidth(), area.getHeight(), 0));
        // Saving writes the region back; settle lets that write reach the cloud before point 169
        // is parsed.
        page.findViewById(R.id.dtv_napshot_save).performClick();
        CameraSettingsScreens.settle(page);
        com.alibaba.fastjson.JSONObject region = com.alibaba.fastjson.JSON.parseObject((String) dp(camera, "169")).getJSONObject("region0");
        // The region's JSON is the failure message; a zero or negative xlen or ylen would mean the
        // corners were saved crossed over.
        assertTrue(region.toJSONString(), region.getFloatValue("xlen") > 0 && region.getFloatValue("ylen") > 0);
    }

    /** Sound detection switched on and its sensitivity set to high. */
    @Test
    public void soundDetection() {
        DeviceBean camera = newCamera(SOUND, SOUND_LEVEL);
        CameraSoundCheckActivity sound = open(CameraSoundCheckActivity.class,
                CameraSoundCheckActivity.getGotoSoundCheckActivityIntent(camera.getDevId(), app));
        toggle(sound, app.getString(R.string.ipc_sound_detect_switch));
        // Point 139 is a bool, so the switched-on state reads back as true, not as a string.
        assertEquals(true, dp(camera, "139"));

        // This sensitivity page is opened directly with its own intent factory, unlike the motion
        // test, which follows the started intent.
        CameraSoundSensitivityActivity level = open(CameraSoundSensitivityActivity.class,
                CameraSoundSensitivityActivity.getCameraSoundSensitivityActivityIntent(camera.getDevId(), app));
        tap(level, app.getString(R.string.ipc_settings_status_high));
        // Sound sensitivity has only "0" and "1", so high is "1" here, while motion's high is "2".
        assertEquals("1", dp(camera, "140"));
    }

    /** The memory card's capacity is listed; formatting it, once confirmed, is sent to the camera. */
    @Test
    public void memoryCardStatusAndFormat() {
        DeviceBean camera = newCamera(SD_STATUS, SD_STORAGE, SD_FORMAT, SD_FORMAT_STATE);
        // Point 109 gets three numbers joined by '|', and point 110 gets status 1, which shows the
        // list; 31116288 / 1048576 rounds to 29.67, the text the capacity row must show.
        InMemoryCloud.get().deviceReport(camera.getDevId(), "{\"109\":\"31116288|10485760|20630528\",\"110\":1}");
        CameraStorageCardActivity card = open(CameraStorageCardActivity.class,
                CameraStorageCardActivity.getStorageCardActivityIntent(camera.getDevId(), app));
        row(card, app.getString(R.string.ipc_sdcard_capacity_total));
        row(card, "29.67 GB");

        tap(card, app.getString(R.string.ipc_sdcard_format));
        // Format is asked for in a confirm dialog; clicking its confirm text sends the write, and
        // settle waits for the answer.
        CameraSettingsScreens.inDialog(app.getString(R.string.ty_confirm)).performClick();
        CameraSettingsScreens.settle(card);
        // Point 111 reading true shows that the format request reached the camera.
        assertEquals(true, dp(camera, "111"));
    }

    /** The doorbell's ring tune chosen from the tunes the camera offers. */
    @Test
    public void doorbellRingTune() {
        DeviceBean camera = newCamera(RING_TUNE);
        CameraSelectBellRingSoundActivity tunes = open(CameraSelectBellRingSoundActivity.class,
                CameraSelectBellRingSoundActivity.getGotoCameraSelectBellRingSoundActivityIntent(camera.getDevId(), app));
        // Tune rows are titled by filling the title string with the tune number, so "2" finds the
        // second of the tunes numbered 1 to 3.
        tap(tunes, String.format(app.getString(R.string.ipc_doorbell_bell_title), "2"));
        assertEquals("2", dp(camera, "156"));
    }

    /** The battery page shows the level the camera reports. */
    @Test
    public void batteryLevel() {
        DeviceBean camera = newCamera(BATTERY);
        // The level is reported into the cloud before the page opens, and the page must show 100
        // as "100%".
        InMemoryCloud.get().deviceReport(camera.getDevId(), "{\"145\":100}");
        CameraElectricActivity battery = open(CameraElectricActivity.class,
                CameraElectricActivity.getCameraElectricActivityIntent(camera.getDevId(), app));
        row(battery, app.getString(R.string.ipc_electric_percentage));
        row(battery, "100%");
    }

    /**
     * The battery page's low-battery alert row shows for a camera that has the alert level but no power-source
     * point, and not for one that has the power source but no alert level.
     */
    @Test
    public void lowBatteryAlertRowFollowsItsOwnPoint() {
        DeviceBean alerting = newCamera(BATTERY, LOW_POWER_TIP);
        // The first camera has the alert point 147 but no power source 146; its alert level of 20
        // must show as "20%".
        InMemoryCloud.get().deviceReport(alerting.getDevId(), "{\"145\":80,\"147\":20}");
        CameraElectricActivity battery = open(CameraElectricActivity.class,
                CameraElectricActivity.getCameraElectricActivityIntent(alerting.getDevId(), app));
        row(battery, app.getString(R.string.ipc_electric_lowpower_level));
        row(battery, "20%");

        DeviceBean plain = newCamera(BATTERY, POWER_MODE);
        // The second camera has 146 but no 147; its level row shows, but withText, run over the
        // whole window, must find no alert label.
        InMemoryCloud.get().deviceReport(plain.getDevId(), "{\"145\":80,\"146\":\"1\"}");
        CameraElectricActivity other = open(CameraElectricActivity.class,
                CameraElectricActivity.getCameraElectricActivityIntent(plain.getDevId(), app));
        row(other, "80%");
        assertEquals(null, CameraSettingsScreens.withText(other.getWindow().getDecorView(),
                app.getString(R.string.ipc_electric_lowpower_level)));
    }

    /**
     * From the app's start, the camera just added opens its panel, whose More → Settings shows the camera's own
     * rows; night vision, motion detection and ONVIF are changed on their pages, the information
     * row opens its page (the AP-mode row is CameraUiJobsTest's).
     */
    @Test
    public void theSettingsOfANewCameraShowItsRowsAndChangeItsSettings() {
        // The panel returned here carries the new device's id in its intent extra
        // extra_camera_uuid, and CameraScreens.dp reads points by that id.
        CameraPanelActivity panel = CameraScreens.addHallCam();
        String devId = panel.getIntent().getStringExtra("extra_camera_uuid");
        Activity settings = CameraScreens.menu(panel, app.getString(com.tuya.smart.camera.blackpanel.R.string.camera_panel_menu_settings));
        assertEquals(CameraSettingActivity.class, settings.getClass());
        CameraSettingsScreens.settle(settings);
        // Each of these rows must be listed for this camera; row fails, listing every text on the
        // screen, for the first one that is missing.
        for (int name : new int[]{R.string.firmware_info, R.string.ipc_settings_device_sound, R.string.ipc_pir_switch,
                R.string.ipc_electric_title, R.string.ipc_panel_setting_chime, R.string.ipc_sdcard_settings, R.string.ipc_settings_camera_mode}) {
            row(settings, app.getString(name));
        }

        // Every row is tapped on the same settings page, which stays open under the pages it
        // starts.
        tap(settings, app.getString(R.string.ipc_basic_night_vision));
        Activity night = PairingScreens.next(CameraNightModeActivity.class);
        tap(night, app.getString(R.string.ipc_basic_night_vision_on));
        assertEquals("2", CameraScreens.dp(devId, "108"));

        tap(settings, app.getString(R.string.ipc_alarm_detected_feature_list));
        Activity motion = PairingScreens.next(CameraMotionMonitorActivity.class);
        toggle(motion, app.getString(R.string.ipc_motion_switch));
        assertEquals(true, CameraScreens.dp(devId, "134"));

        tap(settings, app.getString(R.string.ipc_settings_onvif));
        Activity onvif = PairingScreens.next(CameraOnVifActivity.class);
        toggle(onvif, app.getString(R.string.ipc_settings_onvif_switch));
        // Point 233 is not among this file's arrays; it belongs to the camera that addHallCam
        // added.
        assertEquals(true, CameraScreens.dp(devId, "233"));

        tap(settings, app.getString(R.string.ty_equipment_information));
        // Only the opening of the information page is checked; nothing on it is changed.
        PairingScreens.next(CameraInfoActivity.class);
    }
}
