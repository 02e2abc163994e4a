// Stand-in for the cloud SDK's BLE manager: there is no radio; the devices in reach are the BLE devices put in pairing
// mode (CloudActivator.BLE / BLE_WIFI): a scan hears them, and BLE pairing of one joins it to the home; any other
// pairing times out. What is asked of it goes to the registered business log.
package com.tuya.smart.home.sdk.cloud;

import java.util.List;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.ble.ITuyaBleManager;
import com.tuya.smart.android.ble.api.BleConfigType;
import com.tuya.smart.android.ble.api.BleConnectStatusListener;
import com.tuya.smart.android.ble.api.BleLogCallback;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.ble.api.LeScanSetting;
import com.tuya.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.ble.api.TyBleScanResponse;

import com.tuya.sdk.blescan.ScanLeBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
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
        // Always false in this stub, with no device looked up, unlike the Tuya SDK, where this
        // reports whether the device is connected to the phone over BLE.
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
        final CloudActivator.Waiting w = CloudActivator.INSTANCE.find(uuid);
        // a single-BLE device pairs over BLE alone; a BLE + Wi-Fi one when the run hands it a network
        if (w != null && (CloudActivator.BLE.equals(w.kind)
                || CloudActivator.BLE_WIFI.equals(w.kind) && params != null && params.get("ssid") != null)) {
            log("bleConfig", "pairing " + uuid);
            Runnable join = () -> {
                synchronized (this) {
                    configs.remove(uuid);
                }
                DeviceBean d;
                try {
                    d = CloudActivator.INSTANCE.join(w, CloudActivator.INSTANCE.token(homeId), null);
                } catch (InMemoryCloud.Failure e) {
                    listener.onFail(e.code, e.getMessage(), null);
                    return;
                }
                listener.onSuccess(d);
            };
            configs.put(uuid, join);
            handler.postDelayed(join, CloudActivator.BIND_MS);
            return;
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

    // ------------------------------------------------------------------ raw advertisements (blescan library)

    private final List<Runnable> adverts = new ArrayList<>();

    /**
     * The raw scan: each BLE device in pairing mode advertises once, FIND_MS after the start; the scan ends after its
     * duration. An advertisement's record holds the device's uuid as manufacturer data (AD type 0xFF).
     */
    public synchronized void advertise(long durationMs, java.util.function.Consumer<ScanLeBean> heard, Runnable end) {
        stopAdvertising();
        List<CloudActivator.Waiting> near = CloudActivator.INSTANCE.ofKind(CloudActivator.BLE);
        near.addAll(CloudActivator.INSTANCE.ofKind(CloudActivator.BLE_WIFI));
        for (CloudActivator.Waiting w : near) {
            if (durationMs > CloudActivator.FIND_MS) {
                post(CloudActivator.FIND_MS, () -> {
                    byte[] uuid = w.uuid.getBytes(StandardCharsets.US_ASCII);
                    ScanLeBean b = new ScanLeBean();
                    b.scanRecord = new byte[uuid.length + 2];
                    b.scanRecord[0] = (byte) (uuid.length + 1);
                    b.scanRecord[1] = (byte) 0xFF;
                    System.arraycopy(uuid, 0, b.scanRecord, 2, uuid.length);
                    b.name = w.name;
                    b.address = w.uuid;
                    b.rssi = -50;
                    heard.accept(b);
                });
            }
        }
        post(durationMs, end);
    }

    private void post(long delayMs, Runnable r) {
        Runnable once = new Runnable() {
            @Override
            public void run() {
                synchronized (CloudBleManager.this) {
                    if (!adverts.remove(this)) {
                        return;
                    }
                }
                r.run();
            }
        };
        adverts.add(once);
        CloudActivator.INSTANCE.handler().postDelayed(once, delayMs);
    }

    public synchronized void stopAdvertising() {
        for (Runnable r : adverts) {
            CloudActivator.INSTANCE.handler().removeCallbacks(r);
        }
        adverts.clear();
    }

    /** The device behind an advertisement of a single-BLE (or BLE + Wi-Fi) device in pairing mode, as JSON; else null. */
    public String scanFilter(byte[] scanRecord, String localName, String address) {
        for (int i = 0; scanRecord != null && i + 1 < scanRecord.length && scanRecord[i] > 0; i += scanRecord[i] + 1) {
            int len = scanRecord[i];
            if ((scanRecord[i + 1] & 0xFF) == 0xFF && i + len < scanRecord.length) {
                CloudActivator.Waiting w = CloudActivator.INSTANCE.find(
                        new String(scanRecord, i + 2, len - 1, StandardCharsets.US_ASCII));
                if (w != null && (CloudActivator.BLE.equals(w.kind) || CloudActivator.BLE_WIFI.equals(w.kind))) {
                    return com.alibaba.fastjson.JSON.toJSONString(Operator.advertisement(w));
                }
            }
        }
        return null;
    }

    /** The BLE scanner: it hears the BLE devices in pairing mode, each once, FIND_MS after the scan starts. */
    public static final class Operator {
        private final List<Runnable> heard = new ArrayList<>();

        public void startLeScan(long timeout, ScanType type, TyBleScanResponse response) {
            scan(timeout, Collections.singletonList(type), response);
        }

        public void startLeScan(LeScanSetting setting, TyBleScanResponse response) {
            scan(setting.getTimeout(), setting.getScanTypeList(), response);
        }

        private synchronized void scan(long timeout, List<ScanType> types, TyBleScanResponse response) {
            if (!types.contains(ScanType.SINGLE) || timeout < CloudActivator.FIND_MS) {
                return;
            }
            List<CloudActivator.Waiting> near = CloudActivator.INSTANCE.ofKind(CloudActivator.BLE);
            near.addAll(CloudActivator.INSTANCE.ofKind(CloudActivator.BLE_WIFI));
            for (CloudActivator.Waiting w : near) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        synchronized (Operator.this) {
                            if (!heard.remove(this)) {
                                return;
                            }
                        }
                        response.onResult(advertisement(w));
                    }
                };
                heard.add(r);
                CloudActivator.INSTANCE.handler().postDelayed(r, CloudActivator.FIND_MS);
            }
        }

        public synchronized void stopLeScan() {
            for (Runnable r : heard) {
                CloudActivator.INSTANCE.handler().removeCallbacks(r);
            }
            heard.clear();
        }

        private static ScanDeviceBean advertisement(CloudActivator.Waiting w) {
            ScanDeviceBean b = new ScanDeviceBean();
            b.setId(w.uuid);
            b.setUuid(w.uuid);
            b.setName(w.name);
            b.setProductId(w.productId);
            b.setMac(w.uuid);
            b.setProviderName(BleConfigType.PROVIDER_SINGLE_BLE.getType());
            b.setConfigType(CloudActivator.BLE.equals(w.kind) ? BleConfigType.CONFIG_TYPE_SINGLE.getType()
                    : BleConfigType.CONFIG_TYPE_WIFI.getType());
            return b;
        }
    }
}
