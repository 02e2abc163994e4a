package com.tuya.smart.jsbridge;

import androidx.annotation.Nullable;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.tuyamall.sdk.IQueryMallPageUrlCallback;

/**
 * 商圈相关操作接口
 */
public interface ITuyaMallSdk {

    /**
     * 请求判断商圈功能是否支持
     *
     * @param listener 返回的数据
     */
    void requestSupportMall(@Nullable Business.ResultListener<Boolean> listener);

    /**
     * 请求获取商圈H5首页地址
     *
     * @param callback 返回的数据
     */
    void requestHomePageUrl(@Nullable IQueryMallPageUrlCallback callback);

    /**
     * 请求获取商圈H5用户中心地址
     *
     * @param callback 返回的数据
     */
    void requestUserCenterPageUrl(@Nullable IQueryMallPageUrlCallback callback);
}
