// Stand-in for the cloud SDK's BLE manager: there is no radio, so no device is reachable locally.
package com.tuya.smart.home.sdk.cloud;

import com.tuya.smart.android.ble.ITuyaBleManager;

import java.util.LinkedHashSet;
import java.util.Set;

public class CloudBleManager implements ITuyaBleManager {
    public static final CloudBleManager INSTANCE = new CloudBleManager();
    private final Set<String> scanTasks = new LinkedHashSet<>();

    @Override
    public boolean isBleLocalOnline(String devId) {
        return false;
    }

    @Override
    public synchronized void addScanLinkTaskIds(String devId) {
        scanTasks.add(devId);
    }

    /** No radio: no BLE device is in reach. */
    @Override
    public void readBleRssi(String devId, com.tuya.smart.android.ble.api.BleRssiListener listener) {
        InMemoryCloud.main(() -> listener.onResult(false, 0));
    }

    @Override
    public void postDataChannel(String devId, String command, com.tuya.smart.android.ble.api.DataChannelListener listener) {
        InMemoryCloud.main(() -> listener.onFail(-1, "device not in reach"));
    }
}
