/*
 * Abstract micro-service for the mall: a support check, plus home and user-center URLs, each
 * available from a getter or from a request that reports through an optional callback.
 */
package com.tuya.smart.tuyamall.api;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.tuya.smart.api.service.MicroService;

@Keep
public abstract class TuyaMallService extends MicroService {
    public abstract boolean isSupportMall();

    public abstract String getMallHomeUrl();

    public abstract void requestMallHome(@Nullable IGetMallUrlCallback callBack);

    public abstract String getMallUserCenterUrl();

    public abstract void requestMallUserCenter(@Nullable IGetMallUrlCallback callBack);
}
