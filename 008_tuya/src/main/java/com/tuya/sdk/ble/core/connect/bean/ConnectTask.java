/*
 * Plain mutable holder for the values describing one BLE device connection request; every field is
 * public and is read and written directly by callers.
 */
package com.tuya.sdk.ble.core.connect.bean;

import java.util.Map;

public class ConnectTask {
    public String devId;
    public String localKey;
    public String uuid;
    public String productId;
    public int deviceType;
    /**
     * Not initialized here, so it stays null until a caller assigns a map.
     */
    public Map<String, Object> params;
    public String address;
    /**
     * Starts false unless a caller sets it.
     */
    public boolean directly = false;
    public String deviceName;

    @Override
    public String toString() {
        // The text leaves out params and deviceName.
        return "ConnectTask{" +
                "directly='" + directly + '\'' +
                "devId='" + devId + '\'' +
                ", localKey='" + localKey + '\'' +
                ", uuid='" + uuid + '\'' +
                ", productId='" + productId + '\'' +
                ", deviceType=" + deviceType +
                ", address=" + address +
                '}';
    }
}
