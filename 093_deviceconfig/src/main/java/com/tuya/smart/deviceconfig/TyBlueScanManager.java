/*
 * Runs a BLE plus Wi-Fi device scan and collects each discovered device once, keyed by its UUID.
 * startBleWifScan first clears the previous results. It then starts a 120-second scan only when
 * Bluetooth is supported and enabled and fine location permission is granted. The shared callback
 * fills scanList, which getScanList and isHasScanned read, and stopBlueScan stops only a scan that
 * this class started.
 */
package com.tuya.smart.deviceconfig;

import android.Manifest;

import com.tuya.smart.activator.bluescan.api.OnScanCallback;
import com.tuya.smart.activator.bluescan.api.TyBlueScanDeviceManager;
import com.tuya.smart.activator.bluescan.api.bean.TyDiscoverDeviceData;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.utils.BluetoothUtils;
import com.tuya.smart.deviceconfig.utils.PermissionUtil;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TyBlueScanManager {
    /**
     * Holds the UUIDs already seen, so a device reported several times is added to scanList only
     * on its first report.
     */
    private Map<String, String> scanCacheMap = new HashMap<>();
    private List<TyDiscoverDeviceData> scanList = new ArrayList<>();
    private static final Long BLUE_SCAN_TIMEOUT = 2 * 60 * 1000l; // 120s
    private boolean isBlueStarting;

    private TyBlueScanManager() {
    }

    private static class SingletonClassInstance {
        private static final TyBlueScanManager instance = new TyBlueScanManager();
    }

    public static TyBlueScanManager getInstance() {
        return SingletonClassInstance.instance;
    }

    private OnScanCallback mOnScanCallback = new OnScanCallback() {

        @Override
        public void deviceFound(TyDiscoverDeviceData deviceBean) {
            if (!scanCacheMap.containsKey(deviceBean.getUuid())) {
                scanCacheMap.put(deviceBean.getUuid(),deviceBean.getUuid());
                scanList.add(deviceBean);
            }
        }
    };

    public List<TyDiscoverDeviceData> getScanList() {
        return scanList;
    }

    public boolean isHasScanned() {
        return !scanList.isEmpty();
    }

    public void startBleWifScan() {
        // Results are cleared even when the checks below fail, so a refused scan leaves an empty
        // list and isHasScanned returns false.
        clearCache();
        if (ConfigConstant.isSupportBluetooth() && BluetoothUtils.isBluetoothEnabled() && PermissionUtil.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, TuyaSdk.getApplication())) {
            isBlueStarting = true;
            TyBlueScanDeviceManager.getInstance().startBLEWIFIScan(BLUE_SCAN_TIMEOUT, mOnScanCallback);
        }
    }

    public void stopBlueScan() {
        // The flag keeps a second stop call, or a stop with no scan started, from reaching the
        // scan manager.
        if (isBlueStarting) {
            isBlueStarting = false;
            TyBlueScanDeviceManager.getInstance().stopBlueScan(mOnScanCallback);
        }
    }

    synchronized private void clearCache() {
        scanCacheMap.clear();
        scanList.clear();
    }
}
