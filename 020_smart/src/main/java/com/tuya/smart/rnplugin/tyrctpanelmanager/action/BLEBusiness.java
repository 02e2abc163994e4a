/*
 * Singleton enum offering two Bluetooth LE helpers: a local-online check delegated to the home
 * SDK's BLE manager, and a firmware-upgrade presenter fetched through the micro-service registry.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager.action;

import android.content.Context;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ota.api.BleOtaService;
import com.tuya.smart.panel.ota.api.IFirmwareUpgrade;

public enum BLEBusiness {
    INSTANCE;

    public boolean queryBLEDevOnlineStatus(String devId) {
        return TuyaHomeSdk.getBleManager().isBleLocalOnline(devId);
    }

    public IFirmwareUpgrade getBleFirmwareUpgrade(Context context, String devId) {
        BleOtaService service = (BleOtaService) MicroServiceManager.getInstance().findServiceByInterface(BleOtaService.class.getName());
        IFirmwareUpgrade bleFirmwareUpgradePresenter = null;
        // If the registry yields no OTA service, the method returns null, so callers must check
        // the result.
        if (service != null) {
            bleFirmwareUpgradePresenter = (IFirmwareUpgrade) service.getFirmwareUpgradeBlePresenter(context, devId);
        }
        return bleFirmwareUpgradePresenter;
    }
}
