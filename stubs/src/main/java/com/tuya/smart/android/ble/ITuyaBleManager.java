// Stand-in for the cloud SDK's BLE manager interface.
package com.tuya.smart.android.ble;

import java.util.List;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import com.tuya.smart.android.ble.api.BleConnectStatusListener;
import com.tuya.smart.android.ble.api.BleLogCallback;
import com.tuya.smart.android.ble.api.OnBleUpgradeListener;

public interface ITuyaBleManager {
    boolean isBleLocalOnline(String devId);

    void addScanLinkTaskIds(String devId);

    /** Reads the signal strength of a BLE device in reach. */
    void readBleRssi(String devId, com.tuya.smart.android.ble.api.BleRssiListener listener);

    /** Sends a command over a BLE device's data channel. */
    void postDataChannel(String devId, String command, com.tuya.smart.android.ble.api.DataChannelListener listener);
    void startBleConfig(long homeId, String uuid, java.util.Map<String, Object> params,
                        com.tuya.smart.android.ble.api.ITuyaBleConfigListener listener);

    void stopBleConfig(String uuid);

    int getConfigDeviceFlag(String uuid);

    void registerBusinessLog(BleLogCallback callback);

    void startBleOta(String uuid, int type, String version, String binPath, OnBleUpgradeListener listener);

    void connectBleDevice(List<BleConnectBuilder> builders);

    void registerDeviceConnectStatus(String devId, BleConnectStatusListener listener);

    void unregisterDevcieConnectStatus(String devId);
}
