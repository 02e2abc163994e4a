package com.tuya.smart.deviceconfig.utils;

import android.bluetooth.BluetoothAdapter;

/**
 * Bluetooth state of the phone.
 */
public class BluetoothUtils {

    /** True when the phone has Bluetooth and it is switched on. */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
