// Stand-in for the BLE SDK's scan kinds: single BLE devices, mesh and SIG-mesh devices.
package com.tuya.smart.android.ble.api;

public enum ScanType {
    SINGLE, MESH, SIG_MESH
}
