/*
 * Starts and stops BLE scanning for device setup by handing the work to the shared
 * BLEConfigScanner singleton, and can first clear the devices that scanner has already collected.
 */
package com.tuya.smart.config.ble;

import com.tuya.smart.config.ble.api.BleConfigService;
import com.tuya.smart.config.ble.api.OnScanListener;
import com.tuya.smart.config.ble.model.BLEConfigScanner;

public class BleConfigServiceImpl extends BleConfigService {

    @Override
    public void startLeScan(boolean clear, OnScanListener onScanListener) {
        if (clear) {
            BLEConfigScanner.instance().clearScanDeviceBean();
        }
        // The listener is set before start() so that callbacks from the new scan reach it.
        BLEConfigScanner.instance().setOnScanListener(onScanListener);
        BLEConfigScanner.instance().start();

    }

    @Override
    public void stopLeScan() {
        BLEConfigScanner.instance().stop();
    }
}
