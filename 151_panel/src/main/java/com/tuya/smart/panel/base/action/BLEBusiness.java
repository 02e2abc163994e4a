/*
 * Gives panel code a firmware-upgrade presenter for a BLE device by asking the registered OTA
 * service for one.
 */
package com.tuya.smart.panel.base.action;

import android.content.Context;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.ota.api.BleOtaService;
import com.tuya.smart.panel.ota.api.IFirmwareUpgrade;

public enum BLEBusiness {

    INSTANCE;

    public IFirmwareUpgrade getBleFirmwareUpgrade(Context context, String devId) {
        BleOtaService bleOtaService = MicroServiceManager.getInstance().findServiceByInterface(BleOtaService.class.getName());
        // When no OTA service is registered the method returns null, so callers must check the
        // result.
        if (bleOtaService != null) {
            return (IFirmwareUpgrade) bleOtaService.getFirmwareUpgradeBlePresenter(context, devId);
        }
        return null;
    }
}
