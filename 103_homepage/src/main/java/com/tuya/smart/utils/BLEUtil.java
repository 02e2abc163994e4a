package com.tuya.smart.utils;

import android.bluetooth.BluetoothAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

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

    /** As {@link #checkBLEEnabled(Context)}; when Bluetooth is off, asks the user to switch it on (answer with requestCode). */
    public static boolean checkBLEEnabled(Activity activity, int requestCode) {
        if (checkBLEEnabled(activity)) {
            return true;
        }
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
        return false;
    }
}
