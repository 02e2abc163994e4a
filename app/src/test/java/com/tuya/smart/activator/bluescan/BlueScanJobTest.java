package com.tuya.smart.activator.bluescan;

import static com.tuya.smart.deviceconfig.PairingScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.ViewGroup;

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
 * J57: the Bluetooth scan page ("blueScan") lists the devices in pairing mode nearby, adds one into the home and goes
 * on to the success page; with none nearby it offers the reset help.
 */
@RunWith(RobolectricTestRunner.class)
public class BlueScanJobTest {
    private HomeBean home;

    @Before
    public void setUp() {
        home = startPairing();
        phoneCanScan();
    }

    @After
    public void tearDown() {
        endPairing();
    }

    /** Bluetooth LE on, location permitted and switched on. */
    static void phoneCanScan() {
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void j57_blueScanAddsTheDeviceFound() {
        CloudActivator.INSTANCE.putInPairingMode(CloudActivator.BLE, "p13bulb", "Smart Bulb");
        Activity scan = route("blueScan", null);
        assertTrue(scan instanceof BlueScanDeviceActivity);
        later(3);
        assertTrue(texts(scan).toString(), texts(scan).contains("Smart Bulb"));

        ViewGroup state = (ViewGroup) byId(scan.getWindow().getDecorView(), R.id.deviceStateView);
        state.getChildAt(0).performClick();
        later(4);
        assertEquals(List.of("Smart Bulb"), deviceNames(home.getHomeId()));
        assertTrue(texts(scan).contains("1 devices found, 1 added"));

        tap(scan, R.id.btn_next);
        assertNotNull(next(BindDeviceSuccessActivity.class));
    }
}
