/*
 * Static wrappers over the home SDK's BLE manager for filtering scan responses and for starting,
 * stopping and querying the configuration of a single BLE device. Both start methods bind the
 * device into the home that the device activator currently reports.
 */
package com.tuya.smart.config.ble.action;

import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.deviceconfig.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.HashMap;
import java.util.Map;

public class SingleBleServiceManager {
    private static final String TAG = "SingleBleServiceManager";

    public static String scanFilter(byte[] scanResponse, String localName, String address) {
        return TuyaHomeSdk.getBleManager().scanFilter(scanResponse, localName, address);
    }

    public static void startConfig(String devUuid, ITuyaBleConfigListener listener) {
        TuyaHomeSdk.getBleManager().startBleConfig(TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId(),devUuid, null, listener);
    }

    /**
     * The Wi-Fi credentials and token travel in a map with string keys; plain BLE setup in
     * startConfig passes null instead of this map.
     */
    public static void startWifiConfig(String devUuid, String ssid, String password, String token, ITuyaBleConfigListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("ssid", ssid);
        params.put("password", password);
        params.put("token", token);
        TuyaHomeSdk.getBleManager().startBleConfig(TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId(),devUuid, params, listener);
    }

    /**
     * Stops by uuid, so the value must match the uuid given to startConfig or startWifiConfig.
     */
    public static void stopConfig(String deviceUuid) {
        TuyaHomeSdk.getBleManager().stopBleConfig(deviceUuid);
    }

    public static int getConfigDeviceFlag(String deviceUuid) {
        return TuyaHomeSdk.getBleManager().getConfigDeviceFlag(deviceUuid);
    }
}
