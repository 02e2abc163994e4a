/*
 * Abstract scan service contract that TyBlueScanDeviceManager obtains from the microservice
 * registry. Implementations scan for the listed types, with or without a timeout in milliseconds,
 * and report found devices through the callback.
 */
package com.tuya.smart.activator.bluescan.api;

import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.api.service.MicroService;

import java.util.List;

public abstract class TyBlueScanService extends MicroService {

    public TyBlueScanService() {
    }

    public abstract void startBlueScan(final List<ScanType> mScanList, OnScanCallback onScanCallback);

    public abstract void startBlueScan(final List<ScanType> mScanList, long timeOutMs, OnScanCallback onScanCallback);

    public abstract void stopBlueScan(OnScanCallback onScanCallback);

}
