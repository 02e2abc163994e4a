/*
 * Receives the device id and integer value of a remote unlock request.
 */
package com.tuya.smart.optimus.lock.api;

public interface RemoteUnlockListener {
    void onReceive(String devId, int userId);
}
