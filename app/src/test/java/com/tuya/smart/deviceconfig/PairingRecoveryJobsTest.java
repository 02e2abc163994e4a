/*
 * Drives the device-adding screens end to end under Robolectric. Each test puts simulated devices
 * into pairing mode through CloudActivator or InMemoryCloud, then walks the screens with the
 * PairingScreens helpers (route, tap, type, next, dialog). It moves the clock with later so that
 * timeouts and device answers arrive at known seconds. setUp gives every test the home returned by
 * startPairing, and tearDown runs endPairing after it. Results are read from what the screens show
 * and from the cloud's records, chiefly the names of the devices bound to that home.
 */
package com.tuya.smart.deviceconfig;

import static com.tuya.smart.deviceconfig.PairingScreens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.rnplugin.RnTestHost;
import com.tuya.smart.rnplugin.tyrctroutegatewaymanager.TYRCTRouteGatewayManager;
import com.tuya.smart.deviceconfig.api.DeviceConfigService;
import com.tuya.smart.deviceconfig.api.IResponse;
import com.tuya.smart.deviceconfig.discover.TuyaConfigServiceImpl;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.CloudActivator;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.alibaba.fastjson.JSONObject;
import android.os.Bundle;
import com.tuya.smart.activator.core.api.TyDeviceActivator;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.activator.core.api.callback.IDataCallBack;
import com.tuya.smart.activator.core.api.callback.ILoopResultCallBack;
import com.tuya.smart.deviceconfig.auto.activity.LightningDeviceBindActivity;
import com.tuya.smart.deviceconfig.auto.activity.ScanConfigFindDeviceActivity;
import com.tuya.smart.deviceconfig.base.activity.DeviceBaseBindSuccessActivity;
import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity;
import com.tuya.smart.deviceconfig.base.activity.DeviceResetActivity;
import com.tuya.smart.deviceconfig.base.activity.WifiHotspotTipActivity;
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity;
import com.tuya.smart.deviceconfig.bluetooth.activity.BleWifiOrAPConfigFailureActivity;
import com.tuya.smart.deviceconfig.discover.activity.DiscoverBleScanDeviceActivity;
import com.tuya.smart.deviceconfig.lightning.activity.DeviceLightningConfigActivity;
import com.tuya.smart.deviceconfig.result.activity.ConfigFailureActivity;
import com.tuya.smart.deviceconfig.result.presenter.NFeedbackPresenter;
import com.tuya.smart.deviceconfig.searchv2.blewifi.SearchBleWifiConfigActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.ISyteNoActivatorListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
/**
 * The jobs of recovering and finding devices: a failed pairing, the add screen's auto scan, BLE
 * discovery, lightning pairing from a route gateway's panel and finishing a pairing with the activation
 * core.
 */
public class PairingRecoveryJobsTest {
    /**
     * Home created by startPairing before each test; the runs and screens below bind their devices
     * into it.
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

    /**
     * Names of the devices the cloud holds for the test's home, so an empty list shows that a
     * failed run bound nothing.
     */
    private List<String> devices() {
        return deviceNames(home.getHomeId());
    }



    /**
     * Opens the add screen, picks a product by its visible text and fills in the Wi-Fi page that
     * follows. The caller must then answer the reset-mode dialog raised by the confirm: quick
     * blinking leads to the progress page, slow blinking to the hotspot tip.
     */
    private static Activity ez(String product, String ssid, String pass) {
        Activity add = route("config_device", null);
        tap(add, product);
        Activity wifi = next();
        type(wifi, R.id.etWifiSsid, ssid);
        type(wifi, R.id.etWifiPassword, pass);
        tap(wifi, R.id.tvConfirm);
        return wifi;
    }

    @Test
    public void failedPairingRetrySwitchHelpFeedback() {
        // nothing answers the EZ broadcast: after the two minutes the failure page offers ways on
        ez("Smart Plug", "HomeWiFi", "secret123");
        // Quick blinking skips the hotspot tip and goes straight to the progress page.
        tap(dialog(), "Hold the reset button until the indicator blinks quickly");
        Activity progress = next();
        // At 60 s the run is still waiting. After another 65 s, 125 s in all, it is past its
        // two-minute limit and the failure page opens.
        later(60);
        assertFalse(progress.isFinishing());
        later(65);
        ConfigFailureActivity fail = next(ConfigFailureActivity.class);
        assertTrue(texts(fail).containsAll(List.of("Pairing failed", "Try again", "Switch pairing mode")));
        assertTrue(devices().isEmpty());

        // this app's package has no feedback button on the page; the page's feedback goes through the activator's
        // feedback service to the cloud
        assertNull(find(fail.getWindow().getDecorView(), fail.getString(R.string.app_guide_feedback_ok)));
        // Called directly because the page shows no feedback button. The arguments are passed as
        // they stand, and later(1) lets the request reach the cloud before the feedback records
        // are read.
        new NFeedbackPresenter(fail).feedback(1, "Report a pairing issue", List.of("Light does not blink"),
                List.of(true), "The light never blinked");
        later(1);
        List<JSONObject> sent = InMemoryCloud.get().records("feedback:pairing");
        // Only the newest record is checked, so records left by earlier feedback do not affect the
        // assertion.
        assertTrue(sent.get(sent.size() - 1).getString("content").contains("The light never blinked"));
        assertEquals(fail.getString(R.string.ty_activator_feedback_commitSuccess), ShadowToast.getTextOfLatestToast());

        // switching to AP mode: the Wi-Fi page again, then the hotspot tip
        tap(fail, R.id.activity_switch_config_way_bt);
        WorkWifiChooseActivity again = next(WorkWifiChooseActivity.class);
        // A plug waits in Wi-Fi pairing mode for the switched run, registered without router
        // details.
        CloudActivator.INSTANCE.putInPairingMode(CloudActivator.WIFI, "pidplug", "Smart Plug");
        type(again, R.id.etWifiSsid, "HomeWiFi");
        type(again, R.id.etWifiPassword, "secret123");
        tap(again, R.id.tvConfirm);
        // the device is reset into hotspot mode for the switch
        DeviceResetActivity ap = next(DeviceResetActivity.class);
        assertTrue(texts(ap).contains("Hotspot (AP)"));
    }

    @Test
    public void apDeviceCannotJoinTheRouter() {
        // wrong password: the device says so over its hotspot, and the Wi-Fi page asks again
        CloudActivator.INSTANCE.putInPairingMode(CloudActivator.WIFI, "pidbulb", "Smart Bulb", "HomeWiFi", "right-pass");
        ez("Smart Bulb", "HomeWiFi", "wrong-pass");
        // Slow blinking chooses hotspot mode, hence the hotspot tip page before the progress page.
        tap(dialog(), "Hold the reset button until the indicator blinks slowly");
        tap(next(WifiHotspotTipActivity.class), R.id.tvConfirm);
        next(DeviceConfigAndResultActivity.class);
        // Within six seconds the device reports the wrong password, and the flow returns to the
        // Wi-Fi page with the password error visible.
        later(6);
        WorkWifiChooseActivity retry = next(WorkWifiChooseActivity.class);
        assertTrue(byId(retry.getWindow().getDecorView(), R.id.tvWifiPasswordError).isShown());
        assertTrue(devices().isEmpty());

        // a router the device cannot see: the "router not found" page
        CloudActivator.INSTANCE.clearPairingMode();
        CloudActivator.INSTANCE.putInPairingMode(CloudActivator.WIFI, "pidbulb", "Smart Bulb", "OtherWiFi", "x");
        ez("Smart Bulb", "HomeWiFi", "secret123");
        tap(dialog(), "Hold the reset button until the indicator blinks slowly");
        tap(next(WifiHotspotTipActivity.class), R.id.tvConfirm);
        next(DeviceConfigAndResultActivity.class);
        later(6);
        // Unlike the wrong-password case, a router the device cannot see ends on the hotspot
        // failure page rather than back on the Wi-Fi page.
        BleWifiOrAPConfigFailureActivity failure = next(BleWifiOrAPConfigFailureActivity.class);
        assertTrue(texts(failure).containsAll(List.of("The device did not find the router", "Router settings help", "Try again")));
        assertTrue(devices().isEmpty());
    }

    @Test
    public void aWrongPasswordsRetryGoesOnToTheBluetoothDeviceHeard() {
        // the hotspot run reports a wrong password while a BLE+Wi-Fi plug advertises: the Wi-Fi page asked again
        // goes on to the Bluetooth scan
        phoneCanScanBle();
        CloudActivator.INSTANCE.putInPairingMode(CloudActivator.WIFI, "pidbulb", "Smart Bulb", "HomeWiFi", "right-pass");
        ez("Smart Bulb", "HomeWiFi", "wrong-pass");
        tap(dialog(), "Hold the reset button until the indicator blinks slowly");
        tap(next(WifiHotspotTipActivity.class), R.id.tvConfirm);
        next(DeviceConfigAndResultActivity.class);
        // The plug is registered only after the hotspot run has begun, so it starts advertising
        // while that run is failing.
        CloudActivator.INSTANCE.putInPairingMode(CloudActivator.BLE_WIFI, "pidplug", "Porch plug");
        later(6);
        WorkWifiChooseActivity retry = next(WorkWifiChooseActivity.class);
        // Three more seconds let the scan hear the plug before the retry is confirmed; the confirm
        // then opens the Bluetooth scan page.
        later(3);
        tap(retry, R.id.tvConfirm);
        next(com.tuya.smart.activator.bluescan.ui.activity.BlueScanDeviceActivity.class);
    }

    @Test
    public void autoScanFindsAndBindsWaitingPlugs() throws Exception {
        // two plugs of the home relay the search; two more wait near them in pairing mode
        InMemoryCloud c = InMemoryCloud.get();
        c.activate(c.newActivatorToken(home.getHomeId()), "Hall light", "pidplug");
        c.activate(c.newActivatorToken(home.getHomeId()), "Desk lamp", "pidplug");
        CloudActivator.INSTANCE.putInPairingMode(CloudActivator.LAN, "pidplug", "Kettle plug");
        CloudActivator.INSTANCE.putInPairingMode(CloudActivator.LAN, "pidplug", "Heater plug");
        // Lets the phone search the local network; the auto scan below relies on it.
        phoneCanSearch();
        Activity homePage = home();
        tap(homePage, "Add");
        Activity add = next();
        tap(add, "Auto scan");
        android.view.ViewGroup found = (android.view.ViewGroup) byId(add.getWindow().getDecorView(), R.id.flDevices);
        // Waits until flDevices holds exactly two views, one per waiting plug. The two already
        // bound plugs are not counted, so the target is 2, not 4.
        laterUntil(() -> found.getChildCount() == 2);
        assertTrue(texts(add).contains("Device found"));
        tap(add, "Continue");
        ScanConfigFindDeviceActivity find = next(ScanConfigFindDeviceActivity.class);
        tap(find, R.id.iv_dev_add);
        LightningDeviceBindActivity bind = next(LightningDeviceBindActivity.class);
        later(6);
        // After six seconds both plugs are bound, shown as "2 found, 2 added". texts(bind) is the
        // failure message, so a failing run shows what was on screen.
        assertTrue(texts(bind).toString(), texts(bind).containsAll(List.of("2 found, 2 added", "Kettle plug", "Heater plug")));
        tap(bind, "Done");
        // The bind page's result goes back to the find page, after which the success page is the
        // next screen.
        handBack(bind, find);
        Activity success = next();
        assertTrue(texts(success).containsAll(List.of("Kettle plug", "Heater plug")));
        tap(success, "Done");
        // Three seconds after Done, the home page lists the devices bound before the scan as well
        // as the two new ones.
        later(3);
        assertTrue(texts(homePage).containsAll(List.of("Hall light", "Desk lamp", "Kettle plug", "Heater plug")));
    }

    @Test
    public void bleDiscoveryOpensItsPage() {
        // Registered as BLE Bulb, but the assertion below expects the list to show Smart Bulb, the
        // name of the pidbulb product.
        CloudActivator.INSTANCE.putInPairingMode(CloudActivator.BLE, "pidbulb", "BLE Bulb");
        phoneCanScanBle();
        // the pairing module's service scans; when it hears a device it opens its list (discover_ble_scan)
        TuyaConfigServiceImpl ble = MicroContext.findServiceByInterface(DeviceConfigService.class.getName());
        // One listener reference is kept because each evaluation of a method reference makes a new
        // object; unregistering needs the same one.
        IResponse pop = ble::popResponseView;
        ble.registerBleScanResponseListener(pop);
        try {
            ble.startBleScan();
            later(3);
            Activity scan = next(DiscoverBleScanDeviceActivity.class);
            assertTrue(texts(scan).toString(), texts(scan).contains("Smart Bulb"));
        } finally {
            ble.unRegisterBleScanResponseListener(pop);
            ble.stopBleScan();
        }
    }

    @Test
    public void bleWifiPageWarnsOfAnEmptyPasswordThenGivesUpWithoutTheDevice() {
        // a BLE+Wi-Fi device's Wi-Fi page (the phone's network): an empty password takes the warning, then the BLE
        // run finds no device
        onWifi("\"HomeWiFi\"");
        SearchBleWifiConfigActivity wifi = open(SearchBleWifiConfigActivity.class,
                new Intent(app(), SearchBleWifiConfigActivity.class).putExtra("key_uuid", "uuBleOnly"));
        // Confirming with the password field left empty raises the no-password warning; its
        // continue button goes on with the run.
        tap(wifi, R.id.tv_confirm);
        View warning = dialog();
        assertNotNull(find(warning, wifi.getString(R.string.ty_add_network_nocode)));
        tap(warning, wifi.getString(R.string.ty_add_network_nocode_goon));
        assertTrue(texts(wifi).contains("Scanning for the device"));
        // no radio: the BLE run gives up after its minute and the page hands back "no device"
        later(65);
        assertTrue(wifi.isFinishing());
        // The result intent set before finishing carries the uuid back without a key_deviceId,
        // which is how "no device" is handed back.
        Intent result = org.robolectric.Shadows.shadowOf(wifi).getResultIntent();
        assertEquals("uuBleOnly", result.getStringExtra("key_uuid"));
        assertFalse(result.hasExtra("key_deviceId"));
        assertTrue(devices().isEmpty());
    }

    @Test
    public void bleWifiPageTakesAHomeNetworkWithSlInItsNameForTheRouter() {
        // "sl" inside a home network's name does not make it the device's hotspot: with a password the run starts
        onWifi("\"Islington Flat\"");
        SearchBleWifiConfigActivity wifi = open(SearchBleWifiConfigActivity.class,
                new Intent(app(), SearchBleWifiConfigActivity.class).putExtra("key_uuid", "uuBleOnly"));
        // A password is typed so that the empty-password warning plays no part in the result.
        type(wifi, R.id.et_wifi_pwd, "secret123");
        tap(wifi, R.id.tv_confirm);
        assertTrue(texts(wifi).toString(), texts(wifi).contains("Scanning for the device"));
    }

    @Test
    public void lightningPairing() throws Exception {
        // a route gateway's RN panel asks its module to add devices near the gateway (the JS host's part is the test's)
        InMemoryCloud c = InMemoryCloud.get();
        // The gateway is bound to the home first; its device id is what the module's
        // startDeviceConfig takes.
        String gateway = c.activate(c.newActivatorToken(home.getHomeId()), "Router gateway", "pidgwwifi").getDevId();
        CloudActivator.INSTANCE.putInPairingMode(CloudActivator.LAN, "pidplug", "Smart Plug");
        // RnTestHost supplies the React context; resuming it with host() gives the module an
        // activity from which to open the search page.
        RnTestHost js = new RnTestHost(app());
        js.context.onHostResume(host());
        TYRCTRouteGatewayManager module = new TYRCTRouteGatewayManager(js.context);
        module.startDeviceConfig(gateway);
        DeviceLightningConfigActivity search = next(DeviceLightningConfigActivity.class);
        // Within three seconds the search hears the one waiting plug.
        later(3);
        assertTrue(texts(search).toString(), texts(search).containsAll(List.of("1 devices found", "Smart Plug")));
        tap(search, R.id.btnComplete);
        LightningDeviceBindActivity bind = next(LightningDeviceBindActivity.class);
        // Right after Complete nothing is bound yet; the bind lands within the next six seconds.
        assertTrue(texts(bind).contains("1 found, 0 added"));
        later(6);
        List<String> shown = texts(bind);
        assertTrue(shown.toString(), shown.containsAll(List.of("1 found, 1 added", "Smart Plug")));
        assertTrue(devices().contains("Smart Plug"));
        module.onHostDestroy();
    }

    @Test
    public void finishPairingAndActivationCore() {
        // the activation core: a token for the current home, the devices that joined with it, a bind to the home
        final String[] token = new String[1];
        TyDeviceActivator.INSTANCE.getDeviceActiveToken(new IDataCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                token[0] = result;
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                fail(errorMessage);
            }
        });
        // idle() runs queued work so that the callback has fired before the token is read.
        idle();
        assertNotNull(token[0]);
        CloudActivator.INSTANCE.putInPairingMode(CloudActivator.WIFI, "pidplug", "Smart Plug");
        // The listener does nothing. The joined devices are read instead through
        // loopQueryActiveResultByToken with the same token.
        TuyaHomeSdk.getActivatorInstance().newMultiActivator(new ActivatorBuilder().setSsid("HomeWiFi")
                .setPassword("secret123").setToken(token[0]).setTimeOut(60)
                .setListener(new ISyteNoActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                    }

                    @Override
                    public void onStep(String step, Object data) {
                    }
                })).start();
        final List<DeviceBean> joined = new ArrayList<>();
        TyDeviceActivator.INSTANCE.loopQueryActiveResultByToken(token[0], new ILoopResultCallBack() {
            @Override
            public void onSuccessResult(List<? extends DeviceBean> success, List<? extends TyDeviceActiveLimitBean> limited) {
                joined.addAll(success);
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });
        // Ten seconds let the run find and bind the plug and the loop report it, exactly once as
        // the size check requires.
        later(10);
        assertEquals(1, joined.size());
        assertEquals("Smart Plug", joined.get(0).getName());

        // the success page: rename it, put it in a room, done
        String lock = CloudActivator.INSTANCE.putInPairingMode(CloudActivator.CELLULAR, "pidnblock", "NB-IoT Lock");
        Bundle scanned = new Bundle();
        scanned.putString("url", lock);
        Activity success = route("scan_dev_config", scanned);
        assertTrue(String.valueOf(success), success instanceof DeviceBaseBindSuccessActivity);
        tap(success, R.id.rl_devs_info);
        View rename = dialog();
        edit(rename).setText("Front door");
        tap(rename, "Save");
        tap(success, "Living room");
        tap(success, R.id.tv_finish_button);
        // Looks for the device by its new name among the home's devices; if several match, the
        // last one found is kept.
        DeviceBean door = null;
        for (DeviceBean d : InMemoryCloud.get().homeDevices(home.getHomeId())) {
            if ("Front door".equals(d.getName())) {
                door = d;
            }
        }
        assertNotNull(devices().toString(), door);
        assertEquals("Living room", InMemoryCloud.get().deviceRoom(door.getDevId()).getName());
    }
}
