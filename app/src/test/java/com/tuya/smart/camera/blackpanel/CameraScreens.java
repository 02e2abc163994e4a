package com.tuya.smart.camera.blackpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.tuya.smart.deviceconfig.PairingJobsTest;
import com.tuya.smart.deviceconfig.PairingScreens;
import com.tuya.smart.home.sdk.cloud.CloudActivator;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

/**
 * The camera panels' test steps: a camera of the cloud, its panel opened through the router from a started
 * screen (waiting for what the camera's own threads bring back is CameraSdkJobsTest.await).
 */
public final class CameraScreens {
    /** The memory card's state point (1 normal). */
    public static final String[] SD_STATUS = {"110", "sd_status", "SD card", "value", "ro",
            "{\"type\":\"value\",\"min\":1,\"max\":5,\"step\":1,\"unit\":\"\"}"};

    private CameraScreens() {
    }


    /** A camera (category "sp") with these data points, paired into a new home of the signed-in user. */
    public static DeviceBean newCamera(String name, String[]... dps) {
        return newDevice(InMemoryCloud.get().createHome("Home", 0, 0, "", Collections.singletonList("Hall")), "sp", name, dps);
    }

    /** A device of the category with these data points, paired into the home. */
    public static DeviceBean newDevice(HomeBean home, String category, String name, String[]... dps) {
        InMemoryCloud cloud = InMemoryCloud.get();
        String pid = category + "-" + System.nanoTime();
        cloud.defineProduct(pid, name, category, Arrays.asList(dps));
        return cloud.activate(cloud.newActivatorToken(home.getHomeId()), name, pid);
    }

    /** Routes the target with the camera's id from a started screen and opens what it starts. */
    public static <T extends Activity> ActivityController<T> open(String target, String devId, Class<T> type) {
        Bundle extras = new Bundle();
        extras.putString("extra_camera_uuid", devId);
        return open(target, extras, type);
    }

    public static <T extends Activity> ActivityController<T> open(String target, Bundle extras, Class<T> type) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(new UrlBuilder(from, target).putExtras(extras));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(target + " started nothing", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    public static String description(View view) {
        return String.valueOf(view.getContentDescription());
    }

    public static Object dp(String devId, String id) {
        return InMemoryCloud.get().device(devId).getDps().get(id);
    }

    /**
     * The catalogue's "Smart Camera" (p13cam): a camera whose native panel is 061's (commonCamera2), with the data
     * points its panel and settings read. Issue 31 gives the catalogue's products their panels; until it lands the
     * tests define this one.
     */
    static final String[][] P13CAM = {
            {"103", "basic_flip", "Flip", "bool", "rw"},
            {"106", "motion_sensitivity", "Motion sensitivity", "enum", "rw", "{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\"]}"},
            {"108", "basic_nightvision", "Night vision", "enum", "rw", "{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\"]}"},
            {"109", "sd_storge", "SD storage", "string", "ro"},
            SD_STATUS,
            {"111", "sd_format", "SD format", "bool", "rw"},
            {"116", "ptz_stop", "PTZ stop", "bool", "rw"},
            {"117", "sd_format_state", "SD format state", "value", "ro", "{\"type\":\"value\",\"min\":-20000,\"max\":20000,\"step\":1,\"unit\":\"\"}"},
            {"119", "ptz_control", "PTZ", "enum", "rw", "{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\",\"3\",\"4\",\"5\",\"6\",\"7\"]}"},
            {"134", "motion_switch", "Motion", "bool", "rw"},
            {"139", "decibel_switch", "Sound", "bool", "rw"},
            {"140", "decibel_sensitivity", "Sound sensitivity", "enum", "rw", "{\"type\":\"enum\",\"range\":[\"0\",\"1\"]}"},
            {"145", "wireless_electricity", "Battery", "value", "ro", "{\"type\":\"value\",\"min\":0,\"max\":100,\"step\":1,\"unit\":\"%\"}"},
            {"146", "wireless_powermode", "Power mode", "enum", "ro", "{\"type\":\"enum\",\"range\":[\"0\",\"1\"]}"},
            {"152", "pir_switch", "PIR", "enum", "rw", "{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\",\"3\"]}"},
            {"155", "chime_settings", "Chime", "enum", "rw", "{\"type\":\"enum\",\"range\":[\"0\",\"1\",\"2\"]}"},
            {"160", "basic_device_volume", "Volume", "value", "rw", "{\"type\":\"value\",\"min\":1,\"max\":10,\"step\":1,\"unit\":\"\"}"},
            {"190", "memory_point_set", "Memory point", "string", "rw"},
            {"231", "ipc_ap_mode", "AP mode", "string", "ro"},
            {"232", "ipc_ap_switch", "AP switch", "string", "rw"},
            {"233", "onvif_switch", "ONVIF", "bool", "rw"},
            {"234", "ipc_work_mode", "Work mode", "enum", "rw", "{\"type\":\"enum\",\"range\":[\"0\",\"1\"]}"},
    };

    /**
     * As a new user: signed in, home "Vik House" current, the app started on its home page; Add → Security & Video →
     * Smart Camera → reset steps → Wi-Fi → camera QR → "Hall Cam" → Done, and the camera tapped on the home page.
     * Returns the camera's panel (the screens are PairingScreens', closed by its closeAll).
     */
    public static CameraPanelActivity addHallCam() {
        InMemoryCloud cloud = InMemoryCloud.get();
        com.tuya.smart.sdk.bean.UiInfo ui = cloud.defineProduct("p13cam", "Smart Camera", "sp", Arrays.asList(P13CAM)).getUiInfo();
        ui.setType("NA");
        ui.setName("commonCamera2");
        cloud.login(null, "vik" + System.nanoTime() + "@example.com", "secret1");
        HomeBean home = cloud.createHome("Vik House", 0, 0, "", Arrays.asList("Hall", "Kitchen"));
        com.tuya.smart.api.MicroContext.<com.tuya.smart.commonbiz.api.family.AbsFamilyService>findServiceByInterface(
                com.tuya.smart.commonbiz.api.family.AbsFamilyService.class.getName()).shiftCurrentFamily(home.getHomeId(), home.getName());
        com.syteno.stencil.utils.PreferencesGlobalUtil.set("config_guide_step", true);
        com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager.getInstance().onDestroy();

        PairingScreens.open(com.syteno.stencil.LauncherActivity.class, new Intent());
        Activity shell = PairingScreens.next(com.tuya.smart.appshell.activity.AppShellActivity.class);
        PairingScreens.tap(shell, "Add");
        Activity add = PairingScreens.next();
        PairingScreens.tap(add, "Security & Video");
        PairingScreens.tap(add, "Smart Camera");
        PairingJobsTest.resetSteps(PairingScreens.next(com.tuya.smart.deviceconfig.base.activity.DeviceResetActivity.class));
        Activity wifi = PairingScreens.next(com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity.class);
        CloudActivator.INSTANCE.putInPairingMode(CloudActivator.CAMERA, "p13cam", "Smart Camera");
        PairingJobsTest.wifi(wifi, "VikNet", "vik-2024-pw");
        Activity qr = PairingScreens.next(com.tuya.smart.deviceconfig.camera.activity.DeviceCameraConfigActivity.class);
        PairingScreens.tap(qr, com.tuya.smart.deviceconfig.R.id.btn_confirm);
        Activity progress = PairingScreens.next(com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity.class);
        PairingScreens.later(6);
        PairingScreens.tap(progress, com.tuya.smart.deviceconfig.R.id.rl_devs_info);
        View rename = PairingScreens.dialog();
        PairingScreens.edit(rename).setText("Hall Cam");
        PairingScreens.tap(rename, "Save");
        assertNotNull(PairingScreens.find(progress.getWindow().getDecorView(), "Hall Cam"));
        PairingScreens.tap(progress, "Done");
        // back on the home page, the user taps the camera (the page would also open it by itself a moment later)
        PairingScreens.tap(shell, "Hall Cam");
        PairingScreens.later(1);
        panel = PairingScreens.next(CameraPanelActivity.class);
        return panel;
    }

    private static CameraPanelActivity panel;

    /** Opens the panel's "More" menu and taps the item; returns the screen it opens. */
    public static Activity menu(CameraPanelActivity panel, String item) {
        assertTrue(panel.getToolBar().getMenu().performIdentifierAction(R.id.action_qrcode, 0));
        PairingScreens.tap(shadowOf(panel.getApplication()).getLatestPopupWindow().getContentView(), item);
        return PairingScreens.next();
    }

    /** The user leaves the camera (only a finishing panel lets go of it) and the screens, and signs out. */
    public static void leave() {
        if (panel != null) {
            panel.finish();
            panel = null;
        }
        PairingScreens.endPairing();
    }
}
