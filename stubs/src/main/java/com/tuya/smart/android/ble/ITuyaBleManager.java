// Stand-in for the cloud SDK's BLE manager interface.
package com.tuya.smart.android.ble;

public interface ITuyaBleManager {
    boolean isBleLocalOnline(String devId);

    void addScanLinkTaskIds(String devId);

    /** Reads the signal strength of a BLE device in reach. */
    void readBleRssi(String devId, com.tuya.smart.android.ble.api.BleRssiListener listener);

    /** Sends a command over a BLE device's data channel. */
    void postDataChannel(String devId, String command, com.tuya.smart.android.ble.api.DataChannelListener listener);
}
