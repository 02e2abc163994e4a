/*
 * Mesh upgrade operations: download or cancel a package, install it over mesh, start Wi-Fi OTA,
 * and register the listener for progress and results.
 */
package com.tuya.smart.panel.firmware.model;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeInfoBean;
import com.tuya.smart.panel.ota.api.IFirmwareUpgrade;
import com.tuya.smart.sdk.api.IOtaListener;

public interface IFirmwareUpgradeMeshModel extends IFirmwareUpgrade {
    void upgradeMeshDevice(BLEUpgradeInfoBean bean,String path);
    void upgradeWifiDevice();
    void setUpgradeDeviceUpdateAction(IOtaListener listener);

    void downloadUpgradePackage(BLEUpgradeInfoBean info);

    void cancelDownload();
}
