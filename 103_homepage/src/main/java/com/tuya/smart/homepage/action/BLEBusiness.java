/*
 * Enum singleton that hands device ids to the SDK's BLE scan-link tasks.
 */
package com.tuya.smart.homepage.action;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

public enum  BLEBusiness {

    INSTANCE;

    public void addLinkIds(String devIds){

        TuyaHomeSdk.getBleManager().addScanLinkTaskIds(devIds);

    }
}
