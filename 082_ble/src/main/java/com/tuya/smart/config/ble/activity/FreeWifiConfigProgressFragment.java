package com.tuya.smart.config.ble.activity;

/**
 * The progress page of the BLE + Wi-Fi pairing started from a scanned device (FreeBleWifiDevConfigActivity).
 */
public class FreeWifiConfigProgressFragment extends WifiConfigProgressFragment {
}
