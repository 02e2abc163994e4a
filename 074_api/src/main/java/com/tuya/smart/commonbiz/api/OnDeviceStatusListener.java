package com.tuya.smart.commonbiz.api;

/**
 * Status changes of the devices the device service watches.
 */
public interface OnDeviceStatusListener {
    void onStatusChanged(String devId, boolean online);

    void onDevInfoUpdate(String devId);

    void onDpUpdate(String devId, String dps);
}
