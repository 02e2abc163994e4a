/*
 * Serves the BLE OTA service by returning a new FirmwareUpgradeBLEPresenter for the given context
 * and device on each call.
 */
package com.tuya.smart.bleota;

import android.content.Context;

import com.tuya.smart.bleota.presenter.FirmwareUpgradeBLEPresenter;
import com.tuya.smart.ota.api.BleOtaService;

public class BleOtaServiceImpl extends BleOtaService {

    @Override
    public Object getFirmwareUpgradeBlePresenter(Context context, String devId) {
        return new FirmwareUpgradeBLEPresenter(context, devId);
    }

}
