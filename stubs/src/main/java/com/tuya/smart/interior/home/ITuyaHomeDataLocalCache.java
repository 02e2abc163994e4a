// Stand-in for the cloud SDK's home local-cache interface.
package com.tuya.smart.interior.home;

import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.bean.ProductBean;

public interface ITuyaHomeDataLocalCache {
    void saveHomeDevToLocalCache(long homeId, DeviceRespBean deviceRespBean, ProductBean productBean);
}
