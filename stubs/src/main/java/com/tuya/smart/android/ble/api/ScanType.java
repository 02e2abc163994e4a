// Stand-in for the BLE radio's scan kinds.
package com.tuya.smart.android.ble.api;

public enum ScanType {
    SINGLE, MESH, SIG_MESH, SINGLE_QR
}
