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
     * As a new user: signed in, home "Vik House" current, the app started on its home page; Add → Security & Video →
     * Smart Camera → reset steps → Wi-Fi → camera QR → "Hall Cam" → Done, and the camera tapped on the home page.
     * Returns the camera's panel (the screens are PairingScreens', closed by its closeAll).
     */
    public static CameraPanelActivity addHallCam() {
        InMemoryCloud cloud = InMemoryCloud.get();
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
        PairingScreens.resetSteps(PairingScreens.next(com.tuya.smart.deviceconfig.base.activity.DeviceResetActivity.class));
        Activity wifi = PairingScreens.next(com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity.class);
        CloudActivator.INSTANCE.putInPairingMode(CloudActivator.CAMERA, "pidcam", "Smart Camera");
        PairingScreens.wifi(wifi, "VikNet", "vik-2024-pw");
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
