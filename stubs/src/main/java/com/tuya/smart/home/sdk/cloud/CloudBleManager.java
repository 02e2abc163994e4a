// Stand-in for the cloud SDK's BLE manager (no radio here).
package com.tuya.smart.home.sdk.cloud;


public class CloudBleManager implements com.tuya.smart.android.ble.ITuyaBleManager {
    public static final CloudBleManager INSTANCE = new CloudBleManager();
}
