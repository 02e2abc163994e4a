/*
 * Scan screen callbacks: scan start, Bluetooth closed, two no-device notices and finishing
 * activation.
 */
package com.tuya.smart.config.ble.view;

public interface IScanDeviceView {
    void showNoDeviceFind5s();

    void showNoDeviceFind2min();

    void bluetoothClose();

    void startScan();

    void finishAllActivate();
}
