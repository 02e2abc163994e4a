/*
 * Exercises the Bluetooth paths in which no device answers. setUp starts pairing and lets the
 * phone scan BLE, and tearDown ends the pairing, so each test runs on a fresh home.
 */
package com.tuya.smart.activator.bluescan;

import static com.tuya.smart.deviceconfig.PairingScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.tuya.smart.activator.bluescan.ui.R;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.CloudActivator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Bluetooth paths when no device answers: the scan page offers the reset help after 5 s, a BLE pairing run of a
 * device out of reach ends with the device's timeout.
 */
@RunWith(RobolectricTestRunner.class)
public class BleRulesTest {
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
    public void nothingNearbyShowsTheNotFoundCard() throws Exception {
        Activity scan = route("blueScan", null);
        // The real sleep passes the 5 s after which the scan page offers the reset help, and
        // later(6) lets the screen's scheduled work run before the card is read.
        Thread.sleep(5500);
        later(6);
        TextView notFound = (TextView) byId(scan.getWindow().getDecorView(), R.id.tv_no_device_find);
        assertTrue("the not-found card shows", notFound.isShown());
        assertEquals("Device not found? See how to reset it", notFound.getText().toString());
    }

    @Test
    public void bleDeviceOutOfReachTimesOut() {
        // The device is put into pairing mode as a Wi-Fi device, so the BLE pairing run opened
        // next has nothing it can reach.
        String away = CloudActivator.INSTANCE.putInPairingMode(CloudActivator.WIFI, "pidplug", "Wi-Fi Plug");
        Bundle b = new Bundle();
        b.putString("key_uuid", away);
        Activity progress = route("single_ble_config", b);
        // later(61) moves past the pairing timeout. The screen then finishes with no device id in
        // its result, and no device was added to the home.
        later(61);
        assertTrue(progress.isFinishing());
        assertNull(shadowOf(progress).getResultIntent().getStringExtra("key_deviceId"));
        assertTrue(deviceNames(home.getHomeId()).isEmpty());
    }
}
