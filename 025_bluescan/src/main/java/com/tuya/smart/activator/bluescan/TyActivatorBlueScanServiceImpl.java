/*
 * Maps each scan callback to its own BlueScanManager and forwards start and stop requests to that
 * manager. The map is created on the first start, and stop removes the entry before stopping the
 * manager.
 */
package com.tuya.smart.activator.bluescan;

import com.tuya.smart.activator.bluescan.api.OnScanCallback;
import com.tuya.smart.activator.bluescan.api.TyBlueScanService;
import com.tuya.smart.android.ble.api.ScanType;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one BlueScanManager per callback. Entries are removed when the callback stops its scan,
 * so a callback reuses its manager until then.
 */
public class TyActivatorBlueScanServiceImpl extends TyBlueScanService {

    private Map<OnScanCallback, BlueScanManager> mBlueScanCacheMap;

    @Override
    public void startBlueScan(List<ScanType> scanTypeList, long timeoutMs, OnScanCallback deviceFoundCallback) {
        if (mBlueScanCacheMap == null) {
            mBlueScanCacheMap = new ConcurrentHashMap<>();
        }
        if (mBlueScanCacheMap.get(deviceFoundCallback) == null) {
            mBlueScanCacheMap.put(deviceFoundCallback, BlueScanManager.init());
        }
        // A second start with the same callback, before it is stopped, reuses the manager and its
        // list of seen devices, so devices already reported are not reported again.
        BlueScanManager blueScanManager = mBlueScanCacheMap.get(deviceFoundCallback);
        blueScanManager.startBlueScan(scanTypeList, timeoutMs, deviceFoundCallback);
    }

    @Override
    public void startBlueScan(List<ScanType> scanTypeList, OnScanCallback onScanCallback) {
        this.startBlueScan(scanTypeList, BlueScanManager.DEFAULT_TIMEOUT, onScanCallback);
    }

    @Override
    public void stopBlueScan(OnScanCallback onScanCallback) {

        if (onScanCallback == null) {
            return;
        }

        if (mBlueScanCacheMap != null && mBlueScanCacheMap.get(onScanCallback) != null) {
            // The callback must be the same key used at start; remove returns that manager, which
            // stops the scan and clears its seen list.
            mBlueScanCacheMap.remove(onScanCallback).stopBlueScan();
        }
    }
}
