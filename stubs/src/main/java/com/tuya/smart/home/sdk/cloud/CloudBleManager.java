// Stand-in for the cloud SDK's BLE manager: there is no radio, so no device is reachable locally (BLE pairing times
// out, scans find nothing).
package com.tuya.smart.home.sdk.cloud;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.ble.ITuyaBleManager;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.ble.api.TyBleScanResponse;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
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

    /** Seconds a BLE pairing run waits for the device before it reports the timeout error. */
    static final long BLE_CONFIG_TIMEOUT_MS = 60000;
    private final Map<String, Runnable> configs = new HashMap<>();
    private Handler handler;

    @Override
    public synchronized void startBleConfig(long homeId, String uuid, Map<String, Object> params,
                                            ITuyaBleConfigListener listener) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        Runnable timeout = () -> {
            synchronized (this) {
                configs.remove(uuid);
            }
            listener.onFail("1006", "the device did not answer over BLE", null);
        };
        configs.put(uuid, timeout);
        handler.postDelayed(timeout, BLE_CONFIG_TIMEOUT_MS);
    }

    @Override
    public synchronized void stopBleConfig(String uuid) {
        Runnable r = configs.remove(uuid);
        if (r != null && handler != null) {
            handler.removeCallbacks(r);
        }
    }

    @Override
    public int getConfigDeviceFlag(String uuid) {
        return 0;
    }

    /** The BLE scanner: with no radio it reports no device. */
    public static final class Operator {
        public void startLeScan(long timeout, ScanType type, TyBleScanResponse response) {
        }

        public void stopLeScan() {
        }
    }
}
