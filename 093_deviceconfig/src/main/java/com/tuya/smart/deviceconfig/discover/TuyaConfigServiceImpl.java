package com.tuya.smart.deviceconfig.discover;

import com.tuya.smart.deviceconfig.api.DeviceConfigService;
import com.tuya.smart.deviceconfig.api.IBleScanResponse;

/**
 * Implements DeviceConfigService by forwarding every call to the BleScanServiceManager singleton.
 * It holds no state, so all instances share one set of scan caches and listeners.
 */
public class TuyaConfigServiceImpl extends DeviceConfigService {
    @Override
    public void startBleScan() {
        BleScanServiceManager.getInstance().startBleScan();
    }

    @Override
    public void stopBleScan() {
        BleScanServiceManager.getInstance().stopBleScan();
    }

    @Override
    public void registerBleScanResponseListener(IBleScanResponse callBack) {
        BleScanServiceManager.getInstance().registerBleScanResponseListener(callBack);
    }

    @Override
    public void registerBleAndWifiScanResponseListener(IBleScanResponse callBack) {
        BleScanServiceManager.getInstance().registerBleAndWifiScanResponseListener(callBack);
    }

    @Override
    public void unRegisterBleScanResponseListener(IBleScanResponse call) {
        BleScanServiceManager.getInstance().unRegisterBleScanResponseListener(call);
    }

    @Override
    public void unRegisterBleAndWifiScanResponseListener(IBleScanResponse call) {
        BleScanServiceManager.getInstance().unRegisterBleAndWifiScanResponseListener(call);
    }

    /**
     * Opens the result list only if the current scan has cached at least one device.
     */
    @Override
    public void popResponseView() {
        BleScanServiceManager.getInstance().popResponseView();
    }
}
