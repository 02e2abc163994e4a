/*
 * Singleton that writes one device response and its product into the persistent home cache under a
 * home id, by handing both to HomeCacheModel.
 */
package com.tuya.sdk.home.cache;

import com.tuya.sdk.home.model.HomeCacheModel;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.interior.home.ITuyaHomeDataLocalCache;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理设备数据 将本地缓存的设备信息根据 homeid 缓存起来
 */
public class TuyaHomeDataLocalCache implements ITuyaHomeDataLocalCache {
    private static volatile TuyaHomeDataLocalCache mInstance;

    private HomeCacheModel mHomeCacheModel;

    public static ITuyaHomeDataLocalCache getInstance() {
        if (mInstance == null) {
            synchronized (TuyaHomeDataLocalCache.class) {
                if (mInstance == null) {
                    mInstance = new TuyaHomeDataLocalCache();
                }
            }
        }
        return mInstance;
    }

    /**
     * The cache model is built once, with the application that TuyaSdk holds at the first
     * getInstance call.
     */
    private TuyaHomeDataLocalCache() {
        mHomeCacheModel = new HomeCacheModel(TuyaSdk.getApplication());
    }

    /**
     * Wraps the pair in one-element lists because replaceDeviceResponse takes lists, so each call
     * covers exactly one device and one product; a null argument becomes a null list element.
     */
    @Override
    public void saveHomeDevToLocalCache(long homeId, DeviceRespBean deviceRespBean, ProductBean productBean) {
        List<DeviceRespBean> deviceRespBeanList = new ArrayList<>();
        deviceRespBeanList.add(deviceRespBean);

        List<ProductBean> productBeanList = new ArrayList<>();
        productBeanList.add(productBean);

        mHomeCacheModel.replaceDeviceResponse(homeId, deviceRespBeanList, productBeanList);
    }
}
