/*
 * Adds the mesh-specific steps to the general firmware upgrade contract: flashing a mesh device
 * from a local file, upgrading over Wi-Fi, receiving progress, and downloading or cancelling the
 * package.
 */
package com.tuya.smart.bluemesh.model;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeInfoBean;
import com.tuya.smart.panel.ota.api.IFirmwareUpgrade;
import com.tuya.smart.sdk.api.IOtaListener;

public interface IFirmwareUpgradeMeshModel extends IFirmwareUpgrade {
    /**
     * 升级Mesh设备
     * @param info
     * @param path 文件路径
     */
    void upgradeMeshDevice(BLEUpgradeInfoBean info, String path);

    void upgradeWifiDevice();

    /**
     * Listener that receives OTA progress, success and failure.
     */
    void setUpgradeDeviceUpdateAction(IOtaListener listener);

    /**
     * 下载固件
     * @param info
     */
    void downloadUpgradePackage(BLEUpgradeInfoBean info);

    void cancelDownload();
}
