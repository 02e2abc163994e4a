package com.tuya.smart.activator.bluescan;

import static com.tuya.smart.deviceconfig.PairingScreens.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.tuya.smart.activator.bluescan.ui.R;
import com.tuya.smart.activator.bluescan.ui.activity.BindDeviceSuccessActivity;
import com.tuya.smart.activator.bluescan.ui.activity.BlueScanDeviceActivity;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.CloudActivator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Picking a Wi-Fi product while a device that takes its network over BLE advertises leads, once the Wi-Fi is
 * entered, to the Bluetooth scan page ("blueScan"): it lists the devices found, adds them all into the home and goes on
 * to the success page, whose Done leads back to the home page listing them.
 */
@RunWith(RobolectricTestRunner.class)
public class BlueScanJobTest {
    private HomeBean home;

    @Before
    public void setUp() {
        home = startPairing();
        phoneCanScanBle();
    }

    @After
    public void tearDown() {
        endPairing();
    }

    @Test
    public void wifiProductLeadsToTheBlueScanPage() {
        CloudActivator.INSTANCE.putInPairingMode(CloudActivator.BLE_WIFI, "pidplug", "Porch plug");
        CloudActivator.INSTANCE.putInPairingMode(CloudActivator.BLE_WIFI, "pidplug", "Patio plug");
        Activity homePage = home();
        tap(homePage, "Add");
        tap(next(), "Smart Plug");
        Activity wifi = next();
        later(3);
        type(wifi, com.tuya.smart.deviceconfig.R.id.etWifiPassword, "secret123");
        tap(wifi, com.tuya.smart.deviceconfig.R.id.tvConfirm);
        BlueScanDeviceActivity scan = next(BlueScanDeviceActivity.class);
        assertTrue(texts(scan).toString(), texts(scan).contains("Smart Plug"));

        assertTrue(texts(scan).toString(), texts(scan).contains("2 devices found, 0 added"));
        tap(scan, "Add all");
        later(8);
        assertEquals(List.of("Porch plug", "Patio plug"), deviceNames(home.getHomeId()));
        assertTrue(texts(scan).toString(), texts(scan).contains("2 devices found, 2 added"));

        tap(scan, R.id.btn_next);
        // what the Next tap reports holds each device of the list
        List<?> tracked = (List<?>) scan.findViewById(R.id.btn_next).getTag(R.id.network_config_track_business);
        assertEquals(2, tracked.stream().map(d -> ((java.util.Map<?, ?>) d).get("devId")).distinct().count());
        BindDeviceSuccessActivity success = next(BindDeviceSuccessActivity.class);
        assertTrue(texts(success).toString(), texts(success).containsAll(List.of("Added", "Porch plug", "Patio plug")));
        tap(success, "Done");
        later(3);
        assertTrue(success.isFinishing());
        assertTrue(texts(homePage).toString(), texts(homePage).containsAll(List.of("Porch plug", "Patio plug")));
    }
}
