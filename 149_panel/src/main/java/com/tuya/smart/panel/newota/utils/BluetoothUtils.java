/*
 * Caches the default Bluetooth adapter in a static field on first request and reports whether it
 * is on. A device with no adapter gives state 0, which never equals STATE_ON, so the check returns
 * false; a null adapter is not cached and is asked for again next time.
 */
package com.tuya.smart.panel.newota.utils;

import android.bluetooth.BluetoothAdapter;

public class BluetoothUtils {

    private static BluetoothAdapter mBluetoothClassicAdapter;

    /**
     * 判断是否可用
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = getBluetoothClassicAdapter();
        int bluetoothState = adapter == null ? 0 : adapter.getState();
        return bluetoothState == BluetoothAdapter.STATE_ON;
    }

    /**
     * 获取adapter
     */
    public static BluetoothAdapter getBluetoothClassicAdapter() {
        if (mBluetoothClassicAdapter == null) {
            mBluetoothClassicAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return mBluetoothClassicAdapter;
    }
}
