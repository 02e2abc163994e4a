// Stand-in for the cloud SDK's device plugin interface.
package com.tuya.smart.interior.api;

import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.sdk.api.ITuyaDevice;

public interface ITuyaDevicePlugin {
    ITuyaHomeDataManager getDataInstance();

    ITuyaDevice newDeviceInstance(String devId);
}
