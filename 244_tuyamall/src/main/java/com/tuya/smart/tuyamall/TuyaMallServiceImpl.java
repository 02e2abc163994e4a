/*
 * Public mall service that exposes MallHelper's cached support flag and URLs and forwards URL
 * requests to it.
 */
package com.tuya.smart.tuyamall;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.tuya.smart.tuyamall.api.IGetMallUrlCallback;
import com.tuya.smart.tuyamall.api.TuyaMallService;

/**
 * @Description: 提供外部的接口
 */

@Keep
public class TuyaMallServiceImpl extends TuyaMallService {
    @Override
    public boolean isSupportMall() {
        return MallHelper.instance.isSupportMall;
    }

    /**
     * Returns the cached value as it is, which is an empty string before the first successful
     * lookup and after clear.
     */
    @Override
    public String getMallHomeUrl() {
        return MallHelper.instance.mallHomeUrl;
    }

    @Override
    public void requestMallHome(@Nullable IGetMallUrlCallback callback) {
        MallHelper.instance.requestHome(callback);
    }

    @Override
    public String getMallUserCenterUrl() {
        return MallHelper.instance.mallUserCenterUrl;
    }

    @Override
    public void requestMallUserCenter(@Nullable IGetMallUrlCallback callback) {
        MallHelper.instance.requestUserCenter(callback);
    }
}
