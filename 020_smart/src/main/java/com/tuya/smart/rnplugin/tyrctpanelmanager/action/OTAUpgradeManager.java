package com.tuya.smart.rnplugin.tyrctpanelmanager.action;

import android.content.Context;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.panel.ota.api.IFirmwareUpgrade;
import com.tuya.smart.panel.ota.service.AbsOTACheckService;

/**
 * Checks, when a panel opens, whether its device has a firmware update to offer: a BLE device
 * through the BLE OTA module, others through the OTA check service. Firmware is the owner's, so
 * shared devices are not checked.
 */
public class OTAUpgradeManager {
    private IFirmwareUpgrade mBleUpgrade;

    public void upgrade(Context context, String devId, boolean isBle, boolean isShare) {
        if (isShare) {
            return;
        }
        if (isBle) {
            mBleUpgrade = BLEBusiness.INSTANCE.getBleFirmwareUpgrade(context, devId);
            if (mBleUpgrade != null) {
                mBleUpgrade.autoCheck();
            }
        } else {
            AbsOTACheckService service = MicroServiceManager.getInstance().findServiceByInterface(AbsOTACheckService.class.getName());
            if (service != null) {
                service.autoCheck(context, devId);
            }
        }
    }

    public void onPause() {
    }

    public void onDestroy() {
        if (mBleUpgrade != null) {
            mBleUpgrade.onDestroy();
            mBleUpgrade = null;
        }
    }
}
