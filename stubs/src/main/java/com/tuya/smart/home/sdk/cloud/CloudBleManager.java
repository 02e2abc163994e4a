// Stand-in for the cloud SDK's BLE manager: there is no radio, so no device is reachable locally (BLE pairing times
// out, scans find nothing); what is asked of it goes to the registered business log.
package com.tuya.smart.home.sdk.cloud;

import java.util.List;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.ble.ITuyaBleManager;
import com.tuya.smart.android.ble.api.BleConnectStatusListener;
import com.tuya.smart.android.ble.api.BleLogCallback;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.ble.api.TyBleScanResponse;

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

    /** No radio: each connection asked for is only logged; the devices stay out of reach. */
    @Override
    public void connectBleDevice(List<BleConnectBuilder> builders) {
        for (BleConnectBuilder b : builders) {
            log("connect", "no radio: " + b.getDevId() + " not in reach");
        }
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

    /** Milliseconds a BLE pairing run waits for the device before it reports the timeout error. */
    static final long BLE_CONFIG_TIMEOUT_MS = 60000;
    private final Map<String, Runnable> configs = new HashMap<>();
    private Handler handler;

    @Override
    public synchronized void startBleConfig(long homeId, String uuid, Map<String, Object> params,
                                            ITuyaBleConfigListener listener) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        log("bleConfig", "no radio: " + uuid + " not in reach");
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
