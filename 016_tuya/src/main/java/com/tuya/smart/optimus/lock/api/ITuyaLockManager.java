/*
 * Hands out a Wi-Fi or Bluetooth lock object for a device id.
 */
package com.tuya.smart.optimus.lock.api;

public interface ITuyaLockManager {

    ITuyaWifiLock getWifiLock(String deviceId);

    ITuyaBleLock getBleLock(String deviceId);
}
