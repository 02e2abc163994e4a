// Stand-in: TODO
package com.tuya.smart.android.ble.api;

public class ScanDeviceBean {
}
