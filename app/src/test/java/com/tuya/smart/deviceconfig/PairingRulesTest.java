/*
 * Checks the rules the pairing screens depend on, mostly by calling the SDK and InMemoryCloud
 * directly rather than going through screens. token asks the activator for a home's token, and run
 * starts an EZ or hotspot run that reports into a Run recorder. request sends a session call for a
 * home to InMemoryCloud. Devices are put into pairing mode through CloudActivator, and later moves
 * the clock, so each assertion reads what a run had reported by a given second. The last group
 * drives screens with the PairingScreens helpers, checking their own input and gateway rules.
 */
package com.tuya.smart.deviceconfig;

import static com.tuya.smart.deviceconfig.PairingScreens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.activity.DeviceResetActivity;
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.guide.ui.DeviceConfigGuideActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.cloud.CloudActivator;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.sdk.api.ISyteNoActivatorListener;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the pairing jobs rest on: how the pairing stand-in answers a run (who hears it, which home a device
 * joins, the timeout, router problems, no BLE radio), how the cloud reads codes and binds by them, the catalogue,
 * and the screens' own checks (long Wi-Fi details, no gateway for a sub-device, shared gateways, the one-time guide).
 */
@RunWith(RobolectricTestRunner.class)
public class PairingRulesTest {
    /**
     * Fresh home from startPairing for each test; token(home.getHomeId()) binds runs into it.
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

    /** What a pairing run reported: its steps, the devices that joined, its error code. */
    private static final class Run implements ISyteNoActivatorListener {
        /**
         * Step names in the order onStep delivered them, for example device_find and then
         * device_bind_success.
         */
        final List<String> steps = new ArrayList<>();
        final List<DeviceBean> joined = new ArrayList<>();
        /**
         * Latest error code reported; null means no error so far.
         */
        String error;

        @Override
        public void onError(String errorCode, String errorMsg) {
            error = errorCode;
        }

        @Override
        public void onActiveSuccess(DeviceBean devResp) {
            joined.add(devResp);
        }

        @Override
        public void onStep(String step, Object data) {
            steps.add(step);
        }
    }

    /**
     * Index 0 receives the token and index 1 the error code, and idle() makes the callback fire
     * before either is read. A failure returns "error:" plus the code, so tests can compare
     * strings and the result can still be passed on to run().
     */
    private static String token(long homeId) {
        final String[] out = new String[2];
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                out[0] = token;
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                out[1] = errorCode;
            }
        });
        idle();
        return out[0] != null ? out[0] : "error:" + out[1];
    }

    /**
     * With ez true, newMultiActivator starts the EZ broadcast, which every waiting device on that
     * SSID hears. With ez false, newActivator starts a hotspot run, which reaches one device. The
     * returned Run fills in as the clock advances.
     */
    private static Run run(boolean ez, String token, String ssid, String password, long timeout) {
        Run r = new Run();
        ActivatorBuilder b = new ActivatorBuilder().setSsid(ssid).setPassword(password).setToken(token)
                .setTimeOut(timeout).setListener(r);
        ITuyaActivator a = ez ? TuyaHomeSdk.getActivatorInstance().newMultiActivator(b)
                : TuyaHomeSdk.getActivatorInstance().newActivator(b);
        a.start();
        return r;
    }

    /**
     * keyValues alternates String keys and values. An odd count throws
     * ArrayIndexOutOfBoundsException at the last key, and a non-String key throws
     * ClassCastException. Every call asks for a session and sends gid; 0 is passed where no home
     * is involved.
     */
    private static BusinessResponse request(String api, long gid, Object... keyValues) {
        ApiParams p = new ApiParams(api, "1.0");
        p.setSessionRequire(true);
        p.setGid(gid);
        for (int i = 0; i < keyValues.length; i += 2) {
            p.putPostData((String) keyValues[i], keyValues[i + 1]);
        }
        return InMemoryCloud.get().request(p);
    }

    private List<String> devices(long homeId) {
        return deviceNames(homeId);
    }

    // ---------------------------------------------------------------- the pairing stand-in

    @Test
    public void aRunNoDeviceAnswersTimesOutWithTheTimeoutCode() {
        // With a 10-second timeout there is no error at 9 s, and the timeout code 1006 arrives by
        // 11 s.
        Run r = run(true, token(home.getHomeId()), "HomeWiFi", "secret123", 10);
        later(9);
        assertNull(r.error);
        later(2);
        assertEquals("1006", r.error);
        assertTrue(devices(home.getHomeId()).isEmpty());
    }

    @Test
    public void aDeviceFoundThenBoundJoinsTheHomeOfTheRunsTokenOnce() {
        // A second home with one room, so the test can tell which home the device joins.
        HomeBean other = InMemoryCloud.get().createHome("Cabin", 0, 0, "", Arrays.asList("Porch"));
        CloudActivator.INSTANCE.putInPairingMode(CloudActivator.WIFI, "pidplug", "Porch plug");
        Run r = run(true, token(other.getHomeId()), "HomeWiFi", "secret123", 60);
        // At 2 s the device has only been found; its bind lands in the next second.
        later(2);
        assertEquals(List.of("device_find"), r.steps);
        assertTrue(r.joined.isEmpty());
        later(1);
        assertEquals(List.of("device_find", "device_bind_success"), r.steps);
        assertEquals(List.of("Porch plug"), devices(other.getHomeId()));
        assertTrue(devices(home.getHomeId()).isEmpty());
        // cz is the category the cloud gives the pidplug product.
        assertEquals("cz", r.joined.get(0).getCategory());
        // it left pairing mode: the next run hears nobody
        Run again = run(true, token(home.getHomeId()), "HomeWiFi", "secret123", 5);
        later(6);
        assertEquals("1006", again.error);
        // the cloud lists the devices that joined with a token
        BusinessResponse joined = request("tuya.m.device.list.token", 0, "token", "unknown");
        assertEquals(0, JSONObject.parseObject(joined.getResult()).getJSONArray("successDevices").size());
    }

    @Test
    public void anApRunHearsOneDeviceAndItsRouterProblems() {
        CloudActivator.INSTANCE.putInPairingMode(CloudActivator.WIFI, "pidbulb", "Bulb A", "HomeWiFi", "right-pass");
        // A hotspot run sending the wrong password gets error 3 within 4 s. The wrong SSID with
        // the right password gets error 2.
        Run wrongPassword = run(false, token(home.getHomeId()), "HomeWiFi", "wrong-pass", 60);
        later(4);
        assertEquals("3", wrongPassword.error);
        Run wrongRouter = run(false, token(home.getHomeId()), "OtherWiFi", "right-pass", 60);
        later(4);
        assertEquals("2", wrongRouter.error);
        // a broadcast on the wrong network never reaches it
        Run ez = run(true, token(home.getHomeId()), "OtherWiFi", "right-pass", 5);
        later(6);
        assertEquals("1006", ez.error);
        assertTrue(ez.steps.isEmpty());
        // the right details: it joins
        Run right = run(false, token(home.getHomeId()), "HomeWiFi", "right-pass", 60);
        later(4);
        assertNull(right.error);
        assertEquals(List.of("Bulb A"), devices(home.getHomeId()));
        // AP hears one device only, EZ all of them
        CloudActivator.INSTANCE.putInPairingMode(CloudActivator.WIFI, "pidbulb", "Bulb B");
        CloudActivator.INSTANCE.putInPairingMode(CloudActivator.WIFI, "pidbulb", "Bulb C");
        run(false, token(home.getHomeId()), "HomeWiFi", "x", 60);
        later(4);
        assertEquals(2, devices(home.getHomeId()).size());
        run(true, token(home.getHomeId()), "HomeWiFi", "x", 60);
        later(4);
        assertEquals(3, devices(home.getHomeId()).size());
    }

    @Test
    public void aTokenIsGivenOnlyForAHomeOfTheSignedInUser() {
        // 123456789 is not one of the signed-in user's homes, so no token is given.
        assertEquals("error:" + InMemoryCloud.ERR_NOT_FOUND, token(123456789L));
        InMemoryCloud.get().logout();
        assertEquals("error:" + InMemoryCloud.ERR_NOT_LOGIN, token(home.getHomeId()));
        // and the pairing endpoints want a session
        assertEquals(InMemoryCloud.ERR_NOT_LOGIN, request("tuya.m.category.scheme.level.one.list", 0).getErrorCode());
    }

    @Test
    public void withoutARadioBleFindsNothingAndBlePairingGivesUpAfterAMinute() {
        final String[] failed = new String[1];
        // phoneCanScanBle is not called here, so the phone has no BLE radio and no device can
        // answer.
        TuyaHomeSdk.getBleManager().startBleConfig(home.getHomeId(), "uuBle", new java.util.HashMap<>(),
                new ITuyaBleConfigListener() {
                    @Override
                    public void onSuccess(DeviceBean deviceBean) {
                        fail("no device answers over BLE");
                    }

                    @Override
                    public void onFail(String code, String msg, Object handle) {
                        failed[0] = code;
                    }
                });
        // Nothing has failed at 59 s; by 61 s the run has given up with 1006, its one-minute
        // limit.
        later(59);
        assertNull(failed[0]);
        later(2);
        assertEquals("1006", failed[0]);
        final List<Object> heard = new ArrayList<>();
        // 10000 ms scan window; by 11 s the scan is over and has heard nothing.
        TuyaHomeSdk.getBleOperator().startLeScan(10000, com.tuya.smart.android.ble.api.ScanType.SINGLE, heard::add);
        later(11);
        assertTrue(heard.isEmpty());
    }

    // ---------------------------------------------------------------- the cloud: codes, binds, catalogue

    @Test
    public void theCloudReadsCodesAndRefusesUnknownOnes() {
        String lock = CloudActivator.INSTANCE.putInPairingMode(CloudActivator.CELLULAR, "pidnblock", "Lock");
        String plug = CloudActivator.INSTANCE.putInPairingMode(CloudActivator.WIFI, "pidqrplug", "Plug");
        assertEquals("device_net_conn_bind_nb", parse(lock).getString("actionName"));
        // A Wi-Fi device's code parses to itself as the uuid.
        assertEquals(plug, parse(plug).getJSONObject("actionData").getString("uuid"));
        JSONObject box = parse("pid:pidcam");
        assertEquals("device_net_conn", box.getString("actionName"));
        assertEquals("Smart Camera", box.getJSONObject("actionData").getJSONObject("productSchemeData").getString("name"));
        assertEquals(2, box.getJSONObject("actionData").getJSONArray("wgList").size());
        assertEquals("device_net_conn_virtual", parse("virtual:pidplug").getString("actionName"));
        // Each of the four codes, including the empty one, is refused with QRCODE_INVALID. The
        // code is the assertion's message, so a failure names the code that slipped through.
        for (String unknown : new String[]{"hello", "pid:nothing", "virtual:nothing", ""}) {
            ApiParams p = new ApiParams("tuya.m.qrcode.parse", "4.0");
            p.putPostData("code", unknown);
            assertEquals(unknown, "QRCODE_INVALID", InMemoryCloud.get().request(p).getErrorCode());
        }
    }

    /**
     * Unlike request(), asks for no session and sets no home id.
     */
    private static JSONObject parse(String code) {
        ApiParams p = new ApiParams("tuya.m.qrcode.parse", "4.0");
        p.putPostData("code", code);
        return JSONObject.parseObject(InMemoryCloud.get().request(p).getResult());
    }

    @Test
    public void bindingByCodeTakesOnlyWaitingCellularDevicesAndKnownProducts() {
        String wifiPlug = CloudActivator.INSTANCE.putInPairingMode(CloudActivator.WIFI, "pidplug", "Plug");
        // Only cellular codes bind through the nb endpoint; a Wi-Fi plug's code is not found
        // there.
        assertEquals(InMemoryCloud.ERR_NOT_FOUND, request("tuya.m.nb.device.user.bind", home.getHomeId(), "hid", wifiPlug).getErrorCode());
        assertEquals(InMemoryCloud.ERR_NOT_FOUND, request("tuya.m.device.user.bind", home.getHomeId(), "token", "uuNothing").getErrorCode());
        String lock = CloudActivator.INSTANCE.putInPairingMode(CloudActivator.CELLULAR, "pidnblock", "Lock");
        // 987654 is not one of the user's homes, so even a valid waiting lock is not found.
        assertEquals(InMemoryCloud.ERR_NOT_FOUND, request("tuya.m.nb.device.user.bind", 987654L, "hid", lock).getErrorCode());
        BusinessResponse bound = request("tuya.m.nb.device.user.bind", home.getHomeId(), "hid", lock);
        assertTrue(bound.isSuccess());
        assertEquals(lock, JSONObject.parseObject(bound.getResult()).getString("uuid"));
        // bound once: the code is used up
        assertFalse(request("tuya.m.nb.device.user.bind", home.getHomeId(), "hid", lock).isSuccess());
        assertEquals(InMemoryCloud.ERR_NOT_FOUND, request("s.m.dev.virtual.add", home.getHomeId(), "productId", "nothing").getErrorCode());
        // A known product id creates a virtual device named after the product, hence Smart Bulb.
        assertTrue(request("s.m.dev.virtual.add", home.getHomeId(), "productId", "pidbulb").isSuccess());
        assertEquals(List.of("Lock", "Smart Bulb"), devices(home.getHomeId()));

        // a cancelled run's devices leave the cloud again
        String lockId = JSONObject.parseObject(bound.getResult()).getString("devId");
        // Sends an empty token list and the lock's id as a JSON array. idle() lets the removal
        // finish before the list is read again.
        request("tuya.m.device.reset", 0, "tokens", "[]", "devIds", JSON.toJSONString(List.of(lockId)));
        idle();
        assertEquals(List.of("Smart Bulb"), devices(home.getHomeId()));
    }

    @Test
    public void theCatalogueListsCategoriesProductsAndSearchesByName() {
        JSONObject level1 = JSONObject.parseObject(request("tuya.m.category.scheme.level.one.list", 0).getResult());
        // There are four level-one categories, and the first default level-two entry is Socket. An
        // unknown level-one code returns the empty JSON array "[]".
        assertEquals(4, level1.getJSONArray("level1List").size());
        assertEquals("Socket", level1.getJSONArray("defaultLevel2List").getJSONObject(0).getString("name"));
        assertEquals("[]", request("tuya.m.category.scheme.sub.list", 0, "levelOneCode", "nothing", "type", 0).getResult());
        // by category (bizType 0) or product (1); an unknown one is not found
        assertEquals("Door Sensor", JSONObject.parseObject(request("tuya.m.category.scheme.third.detail", 0,
                "bizType", 0, "bizValue", "mcs").getResult()).getString("name"));
        assertEquals(InMemoryCloud.ERR_NOT_FOUND, request("tuya.m.category.scheme.third.detail", 0,
                "bizType", 1, "bizValue", "nothing").getErrorCode());
        // a gateway's sub-devices
        List<JSONObject> subs = JSON.parseArray(request("tuya.m.category.scheme.third.list", 0, "gatewayPid", "pidgwcable").getResult(), JSONObject.class);
        assertEquals(1, subs.size());
        assertEquals("piddoor", subs.get(0).getString("pid"));
        // search pages
        JSONObject page1 = JSONObject.parseObject(request("tuya.m.product.info.app.search", 0,
                "searchKey", "gateway", "pageNo", 1, "pageSize", 1).getResult());
        assertEquals(2, page1.getIntValue("totalPage"));
        assertEquals("Wired Gateway", page1.getJSONArray("productList").getJSONObject(0).getString("name"));
        JSONObject none = JSONObject.parseObject(request("tuya.m.product.info.app.search", 0,
                "searchKey", "toaster", "pageNo", 1, "pageSize", 20).getResult());
        assertEquals(0, none.getJSONArray("productList").size());
    }

    // ---------------------------------------------------------------- the screens' own checks

    @Test
    public void aLongPasswordForADeviceThatAlsoHasHotspotModeGoesToHotspotMode() {
        Activity add = route("config_device", null);
        tap(add, "Smart Plug");
        WorkWifiChooseActivity wifi = next(WorkWifiChooseActivity.class);
        type(wifi, R.id.etWifiSsid, "HomeWiFi");
        // 60 characters is within the 64 limit, and Smart Plug also pairs in hotspot mode, so the
        // confirm leads to the hotspot reset page.
        type(wifi, R.id.etWifiPassword, "p".repeat(60));
        tap(wifi, R.id.tvConfirm);
        DeviceResetActivity reset = next(DeviceResetActivity.class);
        assertTrue(texts(reset).contains("Hotspot (AP)"));
        // over 64 characters is more than any device takes
        type(wifi, R.id.etWifiPassword, "p".repeat(65));
        tap(wifi, R.id.tvConfirm);
        assertNotNull(find(dialog(), wifi.getString(R.string.ty_config_dev_pwd_length_over_tip)));
    }

    @Test
    public void theCameraWarnsAboutWifiDetailsTooLongForItsQrCode() {
        Activity add = route("config_device", null);
        tap(add, "Security & Video");
        tap(add, "Smart Camera");
        DeviceResetActivity reset = next(DeviceResetActivity.class);
        tap(reset, R.id.tvNext);
        later(1);
        // The checkbox is ticked between the two Next taps; the second tap opens the Wi-Fi page.
        tap(reset, R.id.llCheckBox);
        tap(reset, R.id.tvNext);
        WorkWifiChooseActivity wifi = next(WorkWifiChooseActivity.class);
        // A 30-character SSID with a 9-character password raises the too-long warning for the
        // camera's QR code, and no page opens after it.
        type(wifi, R.id.etWifiSsid, "AVeryLongWiFiNetworkNameIndeed");
        type(wifi, R.id.etWifiPassword, "secret123");
        tap(wifi, R.id.tvConfirm);
        assertNotNull(find(dialog(), wifi.getString(R.string.wifi_info_long_title)));
        assertNull(next());
    }

    @Test
    public void aSubDeviceNeedsAGatewayAndASharedGatewayTakesNone() {
        Activity add = route("config_device", null);
        tap(add, "Security & Video");
        tap(add, "Door Sensor");
        // Choosing a sub-device first asks for its gateway in a dialog.
        assertTrue(texts(dialog()).containsAll(List.of("No gateway", "Wired gateway", "Wi-Fi gateway")));
        tap(dialog(), "Wired gateway");
        DeviceResetActivity reset = next(DeviceResetActivity.class);
        assertNotNull(find(reset.getWindow().getDecorView(), "Power on the Wired Gateway"));

        // a gateway shared with this user: sub-devices may not be added to it
        InMemoryCloud c = InMemoryCloud.get();
        DeviceBean gw = c.activate(c.newActivatorToken(home.getHomeId()), "Shared gateway", "pidgwcable");
        // Once the gateway is marked shared, the route refuses: it returns null and a toast
        // explains why. Clearing the flag lets the same bundle through.
        gw.setIsShare(true);
        Bundle b = new Bundle();
        b.putString("gwId", gw.getDevId());
        assertNull(route("device_gw_sub_device_help_list", b));
        assertEquals(app().getString(R.string.ty_config_share_gw_not_support), ShadowToast.getTextOfLatestToast());
        gw.setIsShare(false);
        assertNotNull(route("device_gw_sub_device_help_list", b));
    }

    @Test
    public void theGuideOfTheAddScreenShowsOnce() {
        // Resets the preference so that the guide counts as not yet shown.
        PreferencesGlobalUtil.set("config_guide_step", false);
        route("config_device", null);
        DeviceConfigGuideActivity guide = next(DeviceConfigGuideActivity.class);
        tap(guide, R.id.iv_button);
        assertTrue(guide.isFinishing());
        // The second visit opens no guide, so having shown it once is remembered.
        route("config_device", null);
        assertNull(next());
    }
}
