package com.tuya.smart.config.ble;

import static com.tuya.smart.deviceconfig.PairingScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.config.ble.activity.BleConfigProgressActivity;
import com.tuya.smart.config.ble.activity.FreeBleWifiDevConfigActivity;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.CloudActivator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * J58 / J59: pairing a single-BLE device ("single_ble_config") and a Wi-Fi device that takes its network over BLE
 * ("wifi_ble_config"); each hands its outcome back to the screen that asked.
 */
@RunWith(RobolectricTestRunner.class)
public class BleConfigJobsTest {
    private HomeBean home;

    @Before
    public void setUp() {
        home = startPairing();
    }

    @After
    public void tearDown() {
        endPairing();
    }

    private static Bundle uuid(String uuid) {
        Bundle b = new Bundle();
        b.putString("key_uuid", uuid);
        return b;
    }

    @Test
    public void j58_singleBleDevicePairs() {
        String lock = CloudActivator.INSTANCE.putInPairingMode(CloudActivator.BLE, "p13bulb", "BLE Bulb");
        Activity progress = route("single_ble_config", uuid(lock));
        assertTrue(progress instanceof BleConfigProgressActivity);
        later(6);
        assertEquals(List.of("BLE Bulb"), deviceNames(home.getHomeId()));
        assertTrue(progress.isFinishing());
        assertNotNull(shadowOf(progress).getResultIntent().getStringExtra("key_deviceId"));
    }

    @Test
    public void j59_bleWifiDeviceGetsTheNetworkOverBle() {
        String plug = CloudActivator.INSTANCE.putInPairingMode(CloudActivator.BLE_WIFI, "p13plug", "BLE Plug");
        onWifi("HomeWiFi");
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        Activity config = route("wifi_ble_config", uuid(plug));
        assertTrue(config instanceof FreeBleWifiDevConfigActivity);
        assertTrue(texts(config).contains("HomeWiFi"));
        type(config, R.id.et_wifi_pwd, "secret123");
        tap(config, R.id.tv_confirm);
        later(6);
        assertEquals(List.of("BLE Plug"), deviceNames(home.getHomeId()));
        assertTrue(config.isFinishing());
    }
}
