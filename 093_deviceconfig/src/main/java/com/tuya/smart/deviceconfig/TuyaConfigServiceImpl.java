/*
 * Exposes the lightning configuration entry of the device config service by handing the context
 * and config id to the TuyaConfigManagerImpl singleton.
 */
package com.tuya.smart.deviceconfig;

import android.content.Context;

import com.tuya.smart.deviceconfig.api.DeviceConfigService;

public class TuyaConfigServiceImpl extends DeviceConfigService {
    @Override
    public void startLightningConfig(Context context, String configId) {
        TuyaConfigManagerImpl.getInstance().startLightningConfig(context,configId);
    }
}
