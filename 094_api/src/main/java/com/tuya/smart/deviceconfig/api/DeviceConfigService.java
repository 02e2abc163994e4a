/*
 * Abstract microservice contract that a module implements to start lightning configuration for a
 * given gateway id.
 */
package com.tuya.smart.deviceconfig.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

public abstract class DeviceConfigService extends MicroService {
    public abstract void startLightningConfig(Context context, String gwId);
}
