/*
 * Walks each way of adding a device, from its entry route through the pairing screens. setUp
 * starts a pairing session with a current home, and tearDown ends it. Tests put a device into
 * pairing mode in the in-memory cloud, move from screen to screen with the PairingScreens helpers
 * (route, pick, next, tap, later) and check the names of the home's devices. Local helpers look up
 * a device by name, open the add screen on a product, ask the cloud to parse a scanned code, find
 * the search box, and run the GPRS tracker page by a scanned or a typed code.
 */
package com.tuya.smart.deviceconfig;

import static com.tuya.smart.deviceconfig.PairingScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.deviceconfig.auto.activity.ScanConfigFindDeviceActivity;
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity;
import com.tuya.smart.deviceconfig.base.activity.DeviceBaseBindSuccessActivity;
import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity;
import com.tuya.smart.deviceconfig.base.activity.DeviceGatewayChooseActivity;
import com.tuya.smart.deviceconfig.base.activity.DeviceResetActivity;
import com.tuya.smart.deviceconfig.base.activity.WifiChooseActivity;
import com.tuya.smart.deviceconfig.base.activity.WifiHotspotTipActivity;
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity;
import com.tuya.smart.deviceconfig.camera.activity.CameraConfigHelpActivity;
import com.tuya.smart.deviceconfig.camera.activity.DeviceCameraConfigActivity;
import com.tuya.smart.deviceconfig.guide.ui.DeviceConfigGuideActivity;
import com.tuya.smart.deviceconfig.qr.activity.DeviceQRCodeConfigActivity;
import com.tuya.smart.deviceconfig.tmobile.activity.DeviceMobileScanConfigActivity;
import com.tuya.smart.deviceconfig.utils.wifiutil.Wifi;
import com.tuya.smart.deviceconfig.wired.activity.GatewayListActivity;
import com.tuya.smart.deviceconfig.wired.activity.ScanGatewayActivity;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.cloud.CloudActivator;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.rnplugin.RnHost;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The jobs of adding devices, each from its start through the pairing screens to a device of the in-memory cloud in
 * the current home, shown on the success page.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingJobsTest {
    /**
     * The current home created by startPairing; every device check reads its id.
     */
    private HomeBean home;

    @Before
    public void setUp() {
        home = startPairing();
    }

    @After
    public void tearDown() {
        endPairing();
    }

    /** The names of the current home's devices. */
    private List<String> devices() {
        // Read from the cloud on each call, so the list reflects renames and new binds.
        return deviceNames(home.getHomeId());
    }

    /**
     * Returns the first device with exactly that name. If none matches, the test fails with the
     * current names in the message.
     */
    private DeviceBean device(String name) {
        for (DeviceBean d : InMemoryCloud.get().homeDevices(home.getHomeId())) {
            if (name.equals(d.getName())) {
                return d;
            }
        }
        throw new AssertionError("no device " + name + " in " + devices());
    }

    /** The add screen, on the given product of the given category tab. */
    private static Activity pick(String tab, String product) {
        // A null tab keeps the default tab, where Smart Plug and Smart Bulb are listed.
        Activity add = route("config_device", null);
        assertTrue(add instanceof ConfigAllDMSActivity);
        if (tab != null) {
            tap(add, tab);
        }
        tap(add, product);
        return add;
    }

    /** A code as the cloud reads it (what the scan screen asks before routing the result). */
    private static JSONObject parse(String code) {
        // Sends the same parse request the scan screen makes. The result text carries actionName
        // and actionData, which the tests pass on to the bind route.
        ApiParams p = new ApiParams("tuya.m.qrcode.parse", "4.0");
        p.putPostData("code", code);
        return JSONObject.parseObject(InMemoryCloud.get().request(p).getResult());
    }

    @Test
    public void chooseKindOfDevice() throws Exception {
        Activity add = route("config_device", null);
        List<String> shown = texts(add);
        assertTrue(shown.containsAll(List.of("Electrical", "Security & Video", "Gateways", "Cellular", "Smart Plug", "Smart Bulb")));
        // Wired Gateway is hidden until the Gateways tab is chosen, and choosing that tab hides
        // the plug.
        assertFalse(shown.contains("Wired Gateway"));

        tap(add, "Gateways");
        assertTrue(texts(add).containsAll(List.of("Wired Gateway", "Wi-Fi Gateway")));
        assertFalse(texts(add).contains("Smart Plug"));

        // search by name: typing lists the matching products; picking one goes on as a tap on the grid would
        EditText search = searchBox(add.getWindow().getDecorView());
        search.setText("bulb");
        // the cloud answers the search from its own thread
        RnHost.await(() -> {
            layout(add);
            return find(add.getWindow().getDecorView(), "Smart Bulb") != null;
        });
        tap(add, "Smart Bulb");
        WorkWifiChooseActivity wifi = next(WorkWifiChooseActivity.class);
        assertTrue(texts(wifi).contains("Choose the Wi-Fi for the device"));
    }

    private static EditText searchBox(View v) {
        // Searches depth-first and returns the first shown EditText that has a hint, or null when
        // none exists.
        if (v instanceof EditText && ((EditText) v).getHint() != null && v.isShown()) {
            return (EditText) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = searchBox(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    @Test
    public void guideAndResetSteps() {
        // Setting the guide flag to false makes the add screen open the guide first.
        PreferencesGlobalUtil.set("config_guide_step", false);
        Activity add = route("config_device", null);
        DeviceConfigGuideActivity guide = next(DeviceConfigGuideActivity.class);
        assertTrue(texts(guide).containsAll(List.of("Choose your device", "Reset it")));

        tap(add, "Security & Video");
        tap(add, "Smart Camera");
        DeviceResetActivity reset = next(DeviceResetActivity.class);
        assertTrue(texts(reset).contains("Camera QR code"));
        assertNotNull(find(reset.getWindow().getDecorView(), "Power on the Smart Camera"));
        tap(reset, R.id.tvNext);
        // One step of time lets the next reset step replace the first.
        later(1);
        assertNotNull(find(reset.getWindow().getDecorView(), "Hold the reset button until the camera says it is ready to pair"));
        // the second step has a video: it plays full screen
        tap(reset, R.id.ivVideo);
        Activity video = next();
        assertNotNull(video);
        assertEquals("ConfigPlayVideoActivity", video.getClass().getSimpleName());
    }

    @Test
    public void wifiEzMode() {
        pick(null, "Smart Plug");
        WorkWifiChooseActivity wifi = next(WorkWifiChooseActivity.class);
        // Puts a Wi-Fi device of this product into pairing mode so that the run after the
        // credentials finds it.
        CloudActivator.INSTANCE.putInPairingMode(CloudActivator.WIFI, "pidplug", "Smart Plug");
        wifi(wifi, "HomeWiFi", "secret123");
        // the device's state picks the mode: blinking quickly is EZ
        tap(dialog(), "Hold the reset button until the indicator blinks quickly");
        DeviceConfigAndResultActivity progress = next(DeviceConfigAndResultActivity.class);
        // Six steps of time let the pairing run finish and the device appear in the home.
        later(6);
        assertEquals(List.of("Smart Plug"), devices());
        // The success page renames the device and puts it in a room
        assertNotNull(find(progress.getWindow().getDecorView(), "Smart Plug"));
        tap(progress, R.id.rl_devs_info);
        View rename = dialog();
        edit(rename).setText("Desk plug");
        tap(rename, "Save");
        // The rename is saved to the cloud at once, before Done is tapped.
        assertEquals(List.of("Desk plug"), devices());
        tap(progress, "Bedroom");
        tap(progress, "Done");
        // Done stores the chosen room, which is looked up through the renamed device's id.
        RoomBean room = InMemoryCloud.get().deviceRoom(device("Desk plug").getDevId());
        assertEquals("Bedroom", room.getName());
        assertTrue(progress.isFinishing());
    }

    @Test
    public void pickWifiFromTheList() throws Exception {
        // the list opens before the phone's scan has answered; the scan then finds the home network
        phoneCanSearch();
        // the Wi-Fi service the app's Wi-Fi helper holds since its first use (an earlier test's, in one run)
        Field held = Wifi.class.getDeclaredField("mWifiManager");
        held.setAccessible(true);
        // Clears leftover scan results only when the helper already holds a service, so that the
        // list opens empty.
        if (held.get(null) != null) {
            shadowOf((WifiManager) held.get(null)).setScanResults(new ArrayList<>());
        }
        WifiChooseActivity.Companion.actionStart(host());
        WifiChooseActivity list = next(WifiChooseActivity.class);
        // Opening the list has used the helper by this point, so the held service is set; it now
        // reports the home network.
        shadowOf((WifiManager) held.get(null)).setScanResults(List.of(
                ShadowScanResult.newInstance("HomeWiFi", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -50, 2437)));
        // The broadcast tells the list that new results are ready. Tapping the network then
        // finishes the list with the name as its result.
        app().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION).putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true));
        tap(list, "HomeWiFi");
        assertTrue(list.isFinishing());
        assertEquals("HomeWiFi", shadowOf(list).getResultIntent().getStringExtra(WifiChooseActivity.RESULT_WIFI_CHOOSE));
    }

    @Test
    public void apHotspotMode() {
        pick(null, "Smart Bulb");
        WorkWifiChooseActivity wifi = next(WorkWifiChooseActivity.class);
        CloudActivator.INSTANCE.putInPairingMode(CloudActivator.WIFI, "pidbulb", "Smart Bulb");
        wifi(wifi, "HomeWiFi", "secret123");
        // Blinking slowly selects hotspot mode, which leads to the hotspot tip instead of the
        // progress page.
        tap(dialog(), "Hold the reset button until the indicator blinks slowly");
        WifiHotspotTipActivity tip = next(WifiHotspotTipActivity.class);
        assertTrue(texts(tip).contains("Connect the phone to the device hotspot"));
        // connected to the device's hotspot by hand: go on
        tap(tip, R.id.tvConfirm);
        DeviceConfigAndResultActivity progress = next(DeviceConfigAndResultActivity.class);
        later(6);
        assertEquals(List.of("Smart Bulb"), devices());
        assertNotNull(find(progress.getWindow().getDecorView(), "Smart Bulb"));
    }

    @Test
    public void cameraByQrCode() {
        pick("Security & Video", "Smart Camera");
        // resetSteps goes through the reset pages, after which the Wi-Fi screen opens.
        resetSteps(next(DeviceResetActivity.class));
        WorkWifiChooseActivity wifi = next(WorkWifiChooseActivity.class);
        CloudActivator.INSTANCE.putInPairingMode(CloudActivator.CAMERA, "pidcam", "Smart Camera");
        wifi(wifi, "HomeWiFi", "secret123");
        DeviceCameraConfigActivity camera = next(DeviceCameraConfigActivity.class);
        // the QR code drawn from the Wi-Fi name, password and token
        assertNotNull(((ImageView) camera.findViewById(R.id.iv_qrcode)).getDrawable());
        tap(camera, R.id.tv_txt_help);
        assertNotNull(next(CameraConfigHelpActivity.class));
        // the camera read it and beeped
        tap(camera, R.id.btn_confirm);
        DeviceConfigAndResultActivity progress = next(DeviceConfigAndResultActivity.class);
        later(6);
        assertEquals(List.of("Smart Camera"), devices());
        assertNotNull(find(progress.getWindow().getDecorView(), "Smart Camera"));
    }

    @Test
    public void bindFromScannedCodes() {
        // an NB-IoT lock's code, scanned: it binds to the home and the success page shows it
        String lock = CloudActivator.INSTANCE.putInPairingMode(CloudActivator.CELLULAR, "pidnblock", "NB-IoT Lock");
        Bundle scanned = new Bundle();
        scanned.putString("url", lock);
        Activity success = route("scan_dev_config", scanned);
        later(1);
        // The route may return the success page itself or start it; in the latter case next picks
        // it up.
        if (success == null) {
            success = next();
        }
        assertTrue("success page: " + success, success instanceof DeviceBaseBindSuccessActivity);
        assertEquals(List.of("NB-IoT Lock"), devices());

        // a code the cloud does not know is refused
        scanned.putString("url", "https://example.com/not-a-device");
        route("scan_dev_config", scanned);
        later(1);
        // The refused code adds nothing, so the home still has one device.
        assertEquals("This code is not a device's code", ShadowToast.getTextOfLatestToast());
        assertEquals(1, devices().size());

        // a virtual device's code
        JSONObject virtual = parse("virtual:pidbulb");
        Bundle b = new Bundle();
        b.putString("action_name", virtual.getString("actionName"));
        b.putString("action_data", virtual.getString("actionData"));
        route("scan_parse_qrcode_device_bind", b);
        later(1);
        assertTrue(devices().contains("Smart Bulb"));

        // a device's own QR code: its pairing page binds it
        String qr = CloudActivator.INSTANCE.putInPairingMode(CloudActivator.WIFI, "pidqrplug", "QR Code Plug");
        JSONObject own = parse(qr);
        // A device's own code parses to the multi-version network action, and that action opens
        // the QR pairing page.
        assertEquals("device_net_conn_multi_ver", own.getString("actionName"));
        b = new Bundle();
        b.putString("action_name", own.getString("actionName"));
        b.putString("action_data", own.getString("actionData"));
        DeviceQRCodeConfigActivity qrPage = (DeviceQRCodeConfigActivity) route("scan_parse_qrcode_device_bind", b);
        assertNotNull(qrPage);
        later(6);
        assertTrue(devices().contains("QR Code Plug"));

        // a GPRS tracker: its page waits for the code; the scanner hands it over (scan_gprs_dev_config);
        // the bind carries the phone's offset from GMT
        java.util.TimeZone phone = java.util.TimeZone.getDefault();
        // The default time zone is changed for this bind and restored in finally, even if the
        // assertion fails, so later tests keep the phone's zone.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            assertEquals(List.of("GPRS Tracker"), gprsPage("scanned", "GPRS Tracker"));
        } finally {
            java.util.TimeZone.setDefault(phone);
        }
        // The newest bind record is the tracker's, so the last element is the one read;
        // Asia/Kolkata's offset appears as +05:30.
        List<JSONObject> binds = InMemoryCloud.get().records("pairing.binds");
        assertEquals("+05:30", binds.get(binds.size() - 1).getString("timeZone"));
        // another one, its code typed in by hand
        assertEquals(List.of("GPRS Tracker", "Van tracker"), gprsPage("typed", "Van tracker"));

        // a device added by its code from elsewhere (device_scan_add)
        String other = CloudActivator.INSTANCE.putInPairingMode(CloudActivator.CELLULAR, "pidnblock", "Gate lock");
        b = new Bundle();
        b.putString("uuid", other);
        route("device_scan_add", b);
        later(1);
        assertTrue(devices().contains("Gate lock"));
    }

    /** The GPRS page of a tracker waiting nearby, given its code one way or the other; the devices it shows then. */
    private List<String> gprsPage(String how, String name) {
        // Each call puts a new tracker of the same product into pairing mode, then opens the GPRS
        // page from the Cellular tab.
        String code = CloudActivator.INSTANCE.putInPairingMode(CloudActivator.CELLULAR, "pidtracker", name);
        pick("Cellular", "GPRS Tracker");
        resetSteps(next(DeviceResetActivity.class));
        DeviceMobileScanConfigActivity gprs = next(DeviceMobileScanConfigActivity.class);
        if ("scanned".equals(how)) {
            Bundle b = new Bundle();
            b.putString("uuid", code);
            route("scan_gprs_dev_config", b);
        } else {
            tap(gprs, R.id.tv_enter_confirm);
            View codeDialog = dialog();
            edit(codeDialog).setText(code);
            // The submit label is read from resources so it matches the dialog's button.
            tap(codeDialog, gprs.getString(R.string.submit));
        }
        later(1);
        assertTrue("bound: " + devices() + " page: " + texts(gprs) + " toast: " + ShadowToast.getTextOfLatestToast(),
                devices().contains(name));
        // Keeps only texts that mention a tracker, so the result also lists trackers bound
        // earlier, as the second call's two names show.
        List<String> shown = new ArrayList<>();
        for (String t : texts(gprs)) {
            if (t.contains("Tracker") || t.contains("tracker")) {
                shown.add(t);
            }
        }
        return shown;
    }

    @Test
    public void gatewaysAndSubDevices() {
        pick("Gateways", "Wired Gateway");
        resetSteps(next(DeviceResetActivity.class));
        ScanGatewayActivity scan = next(ScanGatewayActivity.class);
        CloudActivator.INSTANCE.putInPairingMode(CloudActivator.GATEWAY, "pidgwcable", "Wired Gateway");
        // The gateway enters pairing mode after the scan page opens, and three steps let the scan
        // find it and open the list.
        later(3);
        GatewayListActivity list = next(GatewayListActivity.class);
        later(3);
        // Activating the found gateway opens the progress page.
        tap(list, R.id.iv_activate);
        next(DeviceConfigAndResultActivity.class);
        later(6);
        assertEquals(List.of("Wired Gateway"), devices());
        DeviceBean gateway = device("Wired Gateway");
        // The gateway must report Zigbee support, because the door sensor below pairs through it.
        assertTrue(gateway.hasConfigZigbee());

        // a Zigbee sensor pairs through the home's gateway
        Activity add = pick("Security & Video", "Door Sensor");
        // A Zigbee product first asks which of the home's gateways to use.
        DeviceGatewayChooseActivity choose = next(DeviceGatewayChooseActivity.class);
        tap(choose, "Wired Gateway");
        tap(choose, R.id.tv_confirm);
        CloudActivator.INSTANCE.putInPairingMode(CloudActivator.ZIGBEE, "piddoor", "Door Sensor");
        DeviceResetActivity reset = next(DeviceResetActivity.class);
        assertNotNull(find(reset.getWindow().getDecorView(), "Hold the reset button for 5 seconds until the indicator blinks"));
        resetSteps(reset);
        next(DeviceConfigAndResultActivity.class);
        later(6);
        assertTrue(devices().contains("Door Sensor"));
        // The sensor's parent id is the gateway chosen above.
        assertEquals(gateway.getDevId(), device("Door Sensor").getParentDevId());
    }
}
