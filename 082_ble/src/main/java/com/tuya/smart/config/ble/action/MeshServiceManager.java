/*
 * Packs a BLE advertisement (raw scan bytes, name, address, signal strength) into a Bundle under
 * fixed keys. It then asks the mesh configuration micro-service, looked up by its interface name,
 * to filter it.
 */
package com.tuya.smart.config.ble.action;

import android.os.Bundle;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.config.mesh.api.BlueMeshConfigService;

public class MeshServiceManager {

    private static final String KEY_SCAN_DATA = "key_scan_data";
    private static final String KEY_SCAN_ADDRESS = "key_scan_address";
    private static final String KEY_SCAN_DEV_NAME = "key_scan_dev_name";
    private static final String KEY_SCAN_RSSI = "key_scan_rssi";

    public static String scanDataFilter(byte[] scanData, String deviceName, String address, int rssi) {
        Bundle bundle = new Bundle();
        bundle.putByteArray(KEY_SCAN_DATA, scanData);
        bundle.putString(KEY_SCAN_DEV_NAME, deviceName);
        bundle.putString(KEY_SCAN_ADDRESS, address);
        bundle.putInt(KEY_SCAN_RSSI, rssi);
        BlueMeshConfigService configService =  (BlueMeshConfigService) MicroServiceManager.getInstance()
                .findServiceByInterface(BlueMeshConfigService.class.getName());
        // Null is returned when no service is registered for the interface, so callers cannot tell
        // that case apart from a null result of scanFiler.
        if (configService != null) {

            return configService.scanFiler(bundle);

        }
        return null;
    }
}
