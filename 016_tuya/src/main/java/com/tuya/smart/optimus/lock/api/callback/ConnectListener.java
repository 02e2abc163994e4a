package com.tuya.smart.optimus.lock.api.callback;

/**
 * Hears when the Bluetooth lock connects or disconnects.
 */
public interface ConnectListener {

    void onStatusChanged(boolean online);
}
