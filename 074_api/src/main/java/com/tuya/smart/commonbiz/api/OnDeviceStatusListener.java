package com.tuya.smart.commonbiz.api;

/**
 * Changes of a device's online state, info and data points.
 */
public interface OnDeviceStatusListener extends OnClientStatusListener {

    void onStatusChanged(String devId, boolean online);

    void onDevInfoUpdate(String devId);

    void onDpUpdate(String devId, String dps);
}
