// Stand-in for the cloud SDK's BLE manager interface.
package com.tuya.smart.android.ble;

public interface ITuyaBleManager {
    boolean isBleLocalOnline(String devId);

    void addScanLinkTaskIds(String devId);
}
