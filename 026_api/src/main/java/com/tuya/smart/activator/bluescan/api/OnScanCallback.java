/*
 * Callback through which a Bluetooth scan reports each discovered device.
 */
package com.tuya.smart.activator.bluescan.api;

import com.tuya.smart.activator.bluescan.api.bean.TyDiscoverDeviceData;

public interface OnScanCallback {

    void deviceFound(TyDiscoverDeviceData tyDiscoverDeviceData);

}
