/*
 * Abstract microservice through which a firmware upgrade check is started for a single device,
 * given a context and device id.
 */
package com.tuya.smart.camera.base.ota;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsCameraOTAService extends MicroService {
    /**
     * check upgrade firmware
     */
    public abstract void checkUpgradeFirmware(Context context, String devId);


}
