package com.tuya.smart.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/**
 * The phone's Bluetooth state.
 */
public final class BLEUtil {

    private BLEUtil() {
    }

    /** True when the phone has Bluetooth and it is switched on. */
    public static boolean checkBLEEnabled(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
