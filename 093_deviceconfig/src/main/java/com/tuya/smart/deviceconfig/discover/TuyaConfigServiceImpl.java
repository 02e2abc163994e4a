/*
 * Forwards each BLE scan operation of the base config service to the BleScanServiceManager
 * singleton. Every caller of this service therefore shares one scan session, one device cache and
 * one pair of listener lists.
 */
package com.tuya.smart.deviceconfig.discover;

import com.tuya.smart.deviceconfig.api.IResponse;

public class TuyaConfigServiceImpl extends com.tuya.smart.deviceconfig.TuyaConfigServiceImpl {
    public void startBleScan() {
        BleScanServiceManager.getInstance().startBleScan();
    }

    public void stopBleScan() {
        BleScanServiceManager.getInstance().stopBleScan();
    }

    public void registerBleScanResponseListener(IResponse callBack) {
        BleScanServiceManager.getInstance().registerBleScanResponseListener(callBack);
    }

    public void registerBleAndWifiScanResponseListener(IResponse callBack) {
        BleScanServiceManager.getInstance().registerBleAndWifiScanResponseListener(callBack);
    }

    public void unRegisterBleScanResponseListener(IResponse call) {
        BleScanServiceManager.getInstance().unRegisterBleScanResponseListener(call);
    }

    public void unRegisterBleAndWifiScanResponseListener(IResponse call) {
        BleScanServiceManager.getInstance().unRegisterBleAndWifiScanResponseListener(call);
    }

    /**
     * stopBleScan clears the cache, so calling this after a stop finds it empty and opens nothing.
     */
    public void popResponseView() {
        BleScanServiceManager.getInstance().popResponseView();
    }
}
