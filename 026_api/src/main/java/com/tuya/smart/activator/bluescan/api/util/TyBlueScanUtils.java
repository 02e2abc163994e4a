/*
 * Static helpers around the device's default Bluetooth adapter: the adapter is fetched lazily and
 * cached, and the enabled check reads its state.
 */
package com.tuya.smart.activator.bluescan.api.util;

import android.bluetooth.BluetoothAdapter;

public class TyBlueScanUtils {

    private static volatile BluetoothAdapter mBluetoothDefaultAdapter;
    private static final String TAG = "TyBlueScanUtils";

    public static BluetoothAdapter getBluetoothDefaultAdapter() {
        // A null result from getDefaultAdapter, as on hardware without Bluetooth, is not cached,
        // so later calls ask again.
        if (mBluetoothDefaultAdapter == null) {
            synchronized (BluetoothAdapter.class) {
                if (mBluetoothDefaultAdapter == null) {
                    mBluetoothDefaultAdapter = BluetoothAdapter.getDefaultAdapter();
                }
            }
        }
        return mBluetoothDefaultAdapter;
    }


    /**
     * 检测蓝牙是否开启
     *
     * @return true为开启, false为未开启
     */
    public static boolean isBlueToothEnabled() {
        // Zero is not STATE_ON, so a missing adapter yields false.
        int currentState = 0;
        if (getBluetoothDefaultAdapter() != null)
            currentState = getBluetoothDefaultAdapter().getState();
        return currentState == BluetoothAdapter.STATE_ON;
    }

}
