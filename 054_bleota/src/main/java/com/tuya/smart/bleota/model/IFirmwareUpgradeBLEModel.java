/*
 * Model contract: look up a device's BLE upgrades, then download one package.
 */
package com.tuya.smart.bleota.model;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;

public interface IFirmwareUpgradeBLEModel  {

    void bleFirmwareUpgradeCheck(String devId);

    void downloadUpgradePackage(BLEUpgradeBean bleUpgradeBean);
}
