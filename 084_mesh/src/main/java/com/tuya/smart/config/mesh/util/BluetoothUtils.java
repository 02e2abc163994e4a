/*
 * Answers two questions for the mesh scan: whether the phone has Bluetooth LE at all, and whether
 * Bluetooth is on now.
 */
package com.tuya.smart.config.mesh.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The phone's Bluetooth, as the mesh scan needs it.
 */
public final class BluetoothUtils {
    private BluetoothUtils() {
    }

    public static boolean isBleSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A phone with no Bluetooth adapter gives a null adapter, so it counts as off.
        return adapter != null && adapter.isEnabled();
    }
}
