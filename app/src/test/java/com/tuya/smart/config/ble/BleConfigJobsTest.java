package com.tuya.smart.config.ble;

import static com.tuya.smart.deviceconfig.PairingScreens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.config.ble.activity.BleConfigProgressActivity;
import com.tuya.smart.config.ble.activity.FreeBleWifiDevConfigActivity;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanConfigCompleteActivity;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.CloudActivator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Pairing a single-BLE device ("single_ble_config") and a Wi-Fi device that takes its network over BLE
 * ("wifi_ble_config"), each by its code, from the add screen the home page opens: the page hands its outcome back to
 * the add screen's auto scan, which shows the success page; its Done goes back to the home list, which shows the device.
 */
@RunWith(RobolectricTestRunner.class)
public class BleConfigJobsTest {
    private HomeBean home;

    @Before
    public void setUp() {
        home = startPairing();
        phoneCanSearch();
    }

    @After
    public void tearDown() {
        endPairing();
    }

    /** The home page, its add screen on the auto scan, and the pairing page routed from there for a result with the code. */
    private static Activity[] openFromAutoScan(String target, String code) {
        Activity homePage = home();
        tap(homePage, "Add");
        Activity add = next();
        tap(add, "Auto scan");
        Bundle b = new Bundle();
        b.putString("key_uuid", code);
        // the auto scan's request code for its BLE pages (SearchConfigPresenter.REQUEST_OPEN_CONFIG_BLE)
        UrlRouter.execute(new UrlBuilder(add, target).putExtras(b).setRequestCode(4101));
        return new Activity[]{homePage, add, next()};
    }

    /** The pairing page handed its outcome back: the success page shows the device, and Done leads to the home list. */
    private void endsOnTheHomeList(Activity[] screens, String name) {
        assertTrue(screens[2].isFinishing());
        handBack(screens[2], screens[1]);
        FreeScanConfigCompleteActivity success = next(FreeScanConfigCompleteActivity.class);
        assertTrue(texts(success).toString(), texts(success).containsAll(List.of("Added", name)));
        tap(success, "Done");
        later(3);
        assertEquals(List.of(name), deviceNames(home.getHomeId()));
        assertTrue(texts(screens[0]).contains(name));
    }

    @Test
    public void singleBleDevicePairs() {
        String bulb = CloudActivator.INSTANCE.putInPairingMode(CloudActivator.BLE, "pidbulb", "Reading lamp");
        Activity[] screens = openFromAutoScan("single_ble_config", bulb);
        assertTrue(screens[2] instanceof BleConfigProgressActivity);
        assertTrue(texts(screens[2]).contains("Scanning for the device"));
        later(6);
        endsOnTheHomeList(screens, "Reading lamp");
    }

    @Test
    public void bleWifiDeviceGetsTheNetworkOverBle() {
        String plug = CloudActivator.INSTANCE.putInPairingMode(CloudActivator.BLE_WIFI, "pidplug", "Fan plug");
        Activity[] screens = openFromAutoScan("wifi_ble_config", plug);
        Activity config = screens[2];
        assertTrue(config instanceof FreeBleWifiDevConfigActivity);
        assertTrue(texts(config).contains("HomeWiFi"));
        type(config, R.id.et_wifi_pwd, "secret123");
        tap(config, R.id.tv_confirm);
        later(6);
        endsOnTheHomeList(screens, "Fan plug");
    }
}
