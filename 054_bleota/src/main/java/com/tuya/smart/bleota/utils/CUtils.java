/*
 * Reports whether Bluetooth is switched on by reading the state of the device's default adapter,
 * which is looked up once and then kept in a static field for later calls.
 */
package com.tuya.smart.bleota.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;

public class CUtils {
    
    private static BluetoothAdapter mBluetoothAdapter;
    
    public static boolean isBluetoothEnabled() {
        return (getBluetoothState() == BluetoothAdapter.STATE_ON);
    }
    
    @SuppressLint("MissingPermission")
    private static int getBluetoothState() {
        try {
            BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
            // A missing adapter or any exception while reading yields 0, which never equals
            // STATE_ON, so isBluetoothEnabled returns false.
            return null != bluetoothAdapter ? bluetoothAdapter.getState() : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    
    public static BluetoothAdapter getBluetoothAdapter() {
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return mBluetoothAdapter;
    }
}
