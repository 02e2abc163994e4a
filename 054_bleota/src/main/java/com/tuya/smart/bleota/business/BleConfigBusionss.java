/*
 * Issues the device upgrade info request. It posts the device id to the
 * "tuya.m.device.upgrade.info" API, version "1.0", with a session required. The response array is
 * parsed into BLEUpgradeBean items and handed to the listener.
 */
package com.tuya.smart.bleota.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

public class BleConfigBusionss extends Business {
    private static final String TUYA_M_DEVICE_UPGRADE_INFO = "tuya.m.device.upgrade.info";

    public void getUpgradeInfo(String devId, ResultListener<ArrayList<BLEUpgradeBean>> resultListener) {
        ApiParams apiParams = new ApiParams(TUYA_M_DEVICE_UPGRADE_INFO, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncArrayList(apiParams, BLEUpgradeBean.class, resultListener);
    }
}
