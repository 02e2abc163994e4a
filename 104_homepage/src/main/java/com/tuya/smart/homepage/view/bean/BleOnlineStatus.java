package com.tuya.smart.homepage.view.bean;

/**
 * The Bluetooth link mark of a device card: none, or whether the phone reaches it.
 */
public enum BleOnlineStatus {
    INVISIBLE("invisible"),
    BLE_ONLINE("ble online"),
    BLE_OFFLINE("ble offline");

    private final String desc;

    BleOnlineStatus(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
