// Stand-in for the cloud SDK's BLE manager interface.
package com.tuya.smart.android.ble;

public interface ITuyaBleManager {
}
