/*
 * Abstract micro-service contract that gives out a firmware-upgrade presenter per device.
 */
package com.tuya.smart.ota.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

public abstract class BleOtaService extends MicroService {

    /**
     * Declared return type is Object, so callers must cast the result.
     */
    public abstract Object getFirmwareUpgradeBlePresenter(Context context, String deviceId);

}
