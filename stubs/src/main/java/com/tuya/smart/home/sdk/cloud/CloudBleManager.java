// Stand-in for the cloud SDK's BLE manager: there is no radio, so no device is reachable locally; what is asked of it
// goes to the registered business log.
package com.tuya.smart.home.sdk.cloud;

import com.tuya.smart.android.ble.ITuyaBleManager;
import com.tuya.smart.android.ble.api.BleConnectStatusListener;
import com.tuya.smart.android.ble.api.BleLogCallback;
import com.tuya.smart.android.ble.api.OnBleUpgradeListener;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class CloudBleManager implements ITuyaBleManager {
    public static final CloudBleManager INSTANCE = new CloudBleManager();
    public static final String NOT_IN_REACH = "DEVICE_NOT_IN_REACH";
    private final Set<String> scanTasks = new LinkedHashSet<>();
    private BleLogCallback log;
    /** Who is told of a device's BLE connection changes; with no radio none ever comes. */
    private final Map<String, BleConnectStatusListener> connectStatus = new HashMap<>();

    @Override
    public boolean isBleLocalOnline(String devId) {
        return false;
    }

    @Override
    public synchronized void addScanLinkTaskIds(String devId) {
        scanTasks.add(devId);
        log("scanLink", "scan and link " + devId);
    }

    @Override
    public void registerBusinessLog(BleLogCallback callback) {
        log = callback;
    }

    @Override
    public void startBleOta(String uuid, int type, String version, String binPath, final OnBleUpgradeListener listener) {
        log("bleOta", "no radio: " + uuid + " not in reach");
        if (listener != null) {
            InMemoryCloud.main(() -> listener.onFail(NOT_IN_REACH, "the device is not in reach"));
        }
    }

    @Override
    public synchronized void registerDeviceConnectStatus(String devId, BleConnectStatusListener listener) {
        connectStatus.put(devId, listener);
    }

    @Override
    public synchronized void unregisterDevcieConnectStatus(String devId) {
        connectStatus.remove(devId);
    }

    /** Whether someone waits for the device's BLE connection changes. */
    public synchronized boolean isConnectStatusRegistered(String devId) {
        return connectStatus.containsKey(devId);
    }

    void log(String key, String msg) {
        BleLogCallback l = log;
        if (l != null) {
            l.onLogPrint(key, msg);
        }
    }
}
