// Stand-in for the home SDK's data cache: devices of the signed-in user's homes (see HomeCloud).
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaHomeDataManager {
    DeviceBean getDeviceBean(String devId);
}
