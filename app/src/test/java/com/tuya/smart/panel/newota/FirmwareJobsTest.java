/*
 * Drives the firmware-upgrade pages and services under Robolectric against an in-memory cloud.
 * Each test seeds a firmware record for a newly added plug with offer, then reaches a page through
 * the update_firmware route or a looked-up service. It then advances the main looper by the
 * cloud's fixed intervals so answers and upgrade steps arrive. Assertions read view text and
 * visibility, and re-read the seeded record to see whether currentVersion moved. The order is
 * always click, confirm the dialog, then advance time.
 */
package com.tuya.smart.panel.newota;

import static com.tuya.smart.panel.PanelScreens.dialogText;
import static com.tuya.smart.panel.PanelScreens.idle;
import static com.tuya.smart.panel.PanelScreens.layout;
import static com.tuya.smart.panel.PanelScreens.tapDialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.ota.R;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.bleota.activity.BLEOTAActivity;
import com.tuya.smart.home.sdk.cloud.CloudOta;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.panel.PanelScreens;
import com.tuya.smart.ota.api.BleOtaService;
import com.syteno.stencil.CloudData;
import com.tuya.smart.panel.newota.activity.MeshOtaUpdateActivity;
import com.tuya.smart.panel.newota.activity.NBDeviceOTAActivity;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;
import com.tuya.smart.panel.ota.api.IFirmwareUpgrade;
import com.tuya.smart.panel.ota.api.IOTACheckResult;
import com.tuya.smart.panel.ota.enums.OTACheckStatusEnum;
import com.tuya.smart.panel.ota.service.AbsOTACheckService;
import com.tuya.smart.panel.ota.service.AbsOtaCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * Wi-Fi / NB-IoT firmware, single-BLE firmware and the automatic check from their starts, against
 * the firmware the in-memory cloud offers; then the none / offered / forced answers, the routes and failed upgrades.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareJobsTest {
    /**
     * upgradeType values written into the offered record: with 0 the prompt can be cancelled, and
     * with 2 cancelling it finishes the panel.
     */
    private static final int REMIND = 0;
    private static final int FORCE = 2;

    /**
     * Source of string resources and of the queue of activities started outside the panel, which
     * the route uses.
     */
    private Application app;
    /**
     * Bare resumed activity that hosts dialogs and the pages that services start for result.
     */
    private Activity panel;
    /**
     * Id of the plug added in setUp; its firmware records sit under "firmware:" plus this id.
     */
    private String dev;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dev = CloudData.addPlug();
        panel = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The cloud is a shared singleton, so each test logs out after setUp has added its own
        // plug.
        InMemoryCloud.get().logout();
    }

    @Test
    public void wifiFirmwareUpgradesToTheOfferedVersion() {
        offer(dev, 0, "1.0.0", "1.1.0", REMIND);
        OTAUpdateActivity ota = open(OTAUpdateActivity.class, routeFirmware(dev, null));
        // The subtitle joins the resource and the version as ":V" with no space, unlike the BLE
        // page's ": V".
        assertEquals(app.getString(R.string.ota_has_new_version) + ":V1.1.0", text(ota, R.id.tv_sub_title));
        // The offered fileSize 524288 bytes / 1024 = 512, shown with two decimals as "512.00KB".
        assertEquals("512.00KB", text(ota, R.id.tv_description));

        ota.findViewById(R.id.tv_operation).performClick();
        // The click only raises a confirm dialog; the upgrade starts when its begin text is
        // tapped.
        tapDialogText(app.getString(R.string.ota_update_begin));
        // After the first step the progress bar and upgrading label are up.
        step();
        assertEquals(View.VISIBLE, ota.findViewById(R.id.pb_progress).getVisibility());
        assertEquals(app.getString(R.string.ota_upgrading_firmware), text(ota, R.id.tv_progress_left_text));
        // Four more steps, five in all, finish the upgrade: success toast, new version stored,
        // page finishing.
        for (int i = 0; i < 4; i++) {
            step();
        }
        assertEquals(app.getString(R.string.firmware_upgrade_success), ShadowToast.getTextOfLatestToast());
        // The finished upgrade writes the offered version into the seeded record's currentVersion.
        assertEquals("1.1.0", module(dev).getString("currentVersion"));
        assertTrue(ota.isFinishing());
    }

    @Test
    public void singleBleFirmwareFindsNoDeviceInReach() {
        // Type 9 labels the record "Bluetooth module", which sends the BLE presenter down its
        // single-BLE path.
        JSONObject ble = offer(dev, 9, "1.0.0", "2.0.0", REMIND);
        // offer returns the stored object, so this put changes what the cloud serves.
        ble.put("url", "memory://firmware/ble.bin");
        BleOtaService service = MicroContext.findServiceByInterface(BleOtaService.class.getName());
        ((IFirmwareUpgrade) service.getFirmwareUpgradeBlePresenter(panel, dev)).upgradeCheck();
        idle();
        // Robolectric does not launch started pages, so the captured intent is opened by hand.
        Intent intent = shadowOf(panel).getNextStartedActivityForResult().intent;
        BLEOTAActivity ota = open(BLEOTAActivity.class, intent);
        assertEquals(app.getString(R.string.ota_has_new_version) + ": V2.0.0", text(ota, R.id.tv_sub_title));

        // Bluetooth off: the screen asks for it
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth state is read only after the begin text is tapped.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
        ota.findViewById(R.id.tv_operation).performClick();
        tapDialogText(app.getString(R.string.ota_update_begin));
        dialogText(app.getString(R.string.bluemesh_please_open_bluetooth));

        // Bluetooth on: no radio reaches the device, and after a minute the screen says so
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        ota.findViewById(R.id.tv_operation).performClick();
        tapDialogText(app.getString(R.string.ota_update_begin));
        // 61 seconds passes the one-minute connect timeout by one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        dialogText(app.getString(com.tuya.smart.bleota.R.string.ty_ota_ble_device_connect_timeout_tip));
        // No connection means nothing was written, so the version is unchanged.
        assertEquals("1.0.0", module(dev).getString("currentVersion"));
    }

    @Test
    public void automaticCheckPromptsForAnOfferedUpdate() {
        offer(dev, 0, "1.0.0", "1.1.0", REMIND).put("desc", "Faster pairing");
        AbsOTACheckService check = MicroContext.findServiceByInterface(AbsOTACheckService.class.getName());
        check.autoCheck(panel, dev);
        // The prompt dialog exists only after the check's round trip.
        answered();
        dialogText(app.getString(R.string.firmware_has_upgrade_title));
        tapDialogText(app.getString(R.string.firmware_upgrade_now));
        // "Upgrade now" starts the Wi-Fi page for result from the panel.
        assertEquals(OTAUpdateActivity.class.getName(),
                shadowOf(panel).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    // ---- rules the firmware jobs rest on ----

    /** The cloud's answer as the check reads it: nothing offered, a new version offered, one installing. */
    @Test
    public void noneOfferedAndUpgradingAnswers() {
        // With no record at all the check still answers NO_NEW_VERSION, not an error.
        assertEquals(OTACheckStatusEnum.NO_NEW_VERSION, autoCheck(dev));
        // Equal current and offered versions count as nothing new.
        JSONObject module = offer(dev, 0, "1.0.0", "1.0.0", REMIND);
        assertEquals(OTACheckStatusEnum.NO_NEW_VERSION, autoCheck(dev));
        OTAUpdateActivity upToDate = open(OTAUpdateActivity.class, routeFirmware(dev, null));
        assertEquals(View.VISIBLE, upToDate.findViewById(R.id.ll_latest_version).getVisibility());
        // Trimmed before comparing with "V" plus the current version.
        assertEquals("V1.0.0", text(upToDate, R.id.ota_tv_latest_version_info).trim());

        // Raising the offered version on the stored record turns the answer into READY; setting
        // upgrading then yields UPDATING.
        module.put("version", "1.2.0");
        assertEquals(OTACheckStatusEnum.READY, autoCheck(dev));
        module.put("upgrading", true);
        assertEquals(OTACheckStatusEnum.UPDATING, autoCheck(dev));
    }

    /** A forced offer: declining the prompt closes the panel; leaving the update page goes to the caller's listener. */
    @Test
    public void forcedUpdateCanNotBeDeclined() {
        offer(dev, 0, "1.0.0", "1.1.0", FORCE);
        MicroContext.<AbsOTACheckService>findServiceByInterface(AbsOTACheckService.class.getName()).autoCheck(panel, dev);
        answered();
        // Cancelling a forced prompt finishes the panel itself.
        tapDialogText(app.getString(R.string.cancel));
        assertTrue(panel.isFinishing());

        // A one-element array lets the lambda record which activity was left.
        final Activity[] leftFrom = new Activity[1];
        AbsOtaCallerService caller = MicroContext.findServiceByInterface(AbsOtaCallerService.class.getName());
        // With a listener set, back press hands the activity to it and the page does not finish.
        caller.setOtaBehaviorListener(activity -> leftFrom[0] = activity);
        try {
            OTAUpdateActivity ota = open(OTAUpdateActivity.class, routeFirmware(dev, null));
            ota.onBackPressed();
            assertSame(ota, leftFrom[0]);
            assertFalse(ota.isFinishing());
        } finally {
            // The listener lives on a shared service, so it is cleared even when an assertion
            // fails.
            caller.setOtaBehaviorListener(null);
        }
    }

    /** update_firmware opens the NB-IoT page for NB products and the mesh page when a mesh id comes with it. */
    @Test
    public void firmwareRoutePicksTheDevicesPage() {
        // A null mesh id routes to the Wi-Fi page; "mesh1" routes to the mesh page.
        assertEquals(OTAUpdateActivity.class.getName(), routeFirmware(dev, null).getComponent().getClassName());
        assertEquals(MeshOtaUpdateActivity.class.getName(), routeFirmware(dev, "mesh1").getComponent().getClassName());
        DeviceBean nb = InMemoryCloud.get().device(dev);
        // Capability 8 makes the route pick the NB-IoT page; the finally block restores 1.
        nb.getProductBean().setCapability(8);
        try {
            // Offered before routing so the NB page has an upgrade and shows its operation button.
            offer(dev, 0, "1.0.0", "1.1.0", REMIND);
            Intent intent = routeFirmware(dev, null);
            assertEquals(NBDeviceOTAActivity.class.getName(), intent.getComponent().getClassName());
            NBDeviceOTAActivity page = open(NBDeviceOTAActivity.class, intent);
            assertEquals(View.VISIBLE, page.findViewById(R.id.tv_operation).getVisibility());
        } finally {
            nb.getProductBean().setCapability(1);
        }
    }

    /** An offline device can't start; one that drops off mid-way fails, is told so and keeps its version. */
    @Test
    public void failedUpgradeIsReported() {
        offer(dev, 0, "1.0.0", "1.1.0", REMIND);
        OTAUpdateActivity ota = open(OTAUpdateActivity.class, routeFirmware(dev, null));
        DeviceBean device = InMemoryCloud.get().device(dev);
        // Offline before the click, so the attempt made after the signal query times out is
        // refused.
        device.setIsOnline(false);
        ota.findViewById(R.id.tv_operation).performClick();
        tapDialogText(app.getString(R.string.ota_update_begin));
        // the signal query gets no answer; after its two seconds the upgrade is tried and refused
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        dialogText(app.getString(R.string.equipment_network_error));

        device.setIsOnline(true);
        ota.findViewById(R.id.tv_operation).performClick();
        tapDialogText(app.getString(R.string.ota_update_begin));
        // One step runs online, then the device drops, and the next step fails the upgrade.
        step();
        device.setIsOnline(false);
        step();
        dialogText(app.getString(R.string.firmware_upgrade_failure));
        assertEquals("1.0.0", module(dev).getString("currentVersion"));
        // On failure the page stays open, unlike the success path.
        assertFalse(ota.isFinishing());
    }

    // ---- helpers ----

    /** The cloud holds a firmware module for the device: what it runs and what it is offered. */
    private static JSONObject offer(String devId, int type, String current, String offered, int upgradeType) {
        // Builds a record with a fixed 524288-byte size and controlType 1; only type picks the
        // description.
        JSONObject m = new JSONObject();
        m.put("type", type);
        m.put("typeDesc", type == 9 ? "Bluetooth module" : "Wi-Fi module");
        m.put("currentVersion", current);
        m.put("version", offered);
        m.put("upgradeType", upgradeType);
        m.put("fileSize", 524288);
        m.put("controlType", 1);
        // Appended, not replaced, so a second offer for one device is never read by module.
        InMemoryCloud.get().records("firmware:" + devId).add(m);
        return m;
    }

    private static JSONObject module(String devId) {
        // Reads the first record, the one the test offered and the upgrade updates.
        return InMemoryCloud.get().records("firmware:" + devId).get(0);
    }

    private OTACheckStatusEnum autoCheck(String devId) {
        // Holds the callback's status; it stays null if no answer comes within one round trip.
        final OTACheckStatusEnum[] out = new OTACheckStatusEnum[1];
        MicroContext.<AbsOTACheckService>findServiceByInterface(AbsOTACheckService.class.getName())
                .autoCheck(panel, devId, new IOTACheckResult() {
                    @Override
                    public void onSuccess(List<UpgradeInfoBean> list, OTACheckStatusEnum status) {
                        out[0] = status;
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // Any error fails the test, carrying the error code.
                        throw new AssertionError(code);
                    }
                });
        // The callback runs only once the looper has advanced one round trip.
        answered();
        return out[0];
    }

    /** Routes update_firmware as the panels do and returns the page it opens. */
    private Intent routeFirmware(String devId, String meshId) {
        Bundle extras = new Bundle();
        extras.putString("devId", devId);
        // meshId is put even when null; only a non-null id selects the mesh page.
        extras.putString("meshId", meshId);
        UrlRouter.execute(UrlRouter.makeBuilder(panel, "update_firmware", extras));
        idle();
        // The route starts from the application queue, not the panel's for-result queue.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("update_firmware opens a page", intent);
        return intent;
    }

    /** A page opened as the route opens it, once the cloud has answered its firmware check. */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Waits for the page's own firmware check to be answered before callers assert on it.
        T page = PanelScreens.open(cls, intent);
        answered();
        return page;
    }

    /** The cloud's answer to a firmware check comes back (a network's round trip). */
    private static void answered() {
        // Advances exactly one round trip; timers due later stay pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CloudOta.ROUND_TRIP_MS));
    }

    /** One step of the cloud's upgrade. */
    private static void step() {
        // Advances one upgrade step; each call moves the cloud's upgrade forward once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CloudOta.STEP_MS));
    }

    private static String text(Activity activity, int id) {
        // Assumes the id names a TextView; otherwise the cast throws ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }


}
