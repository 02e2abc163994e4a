/*
 * Registers a service for the mall interface that forwards each of its requests, unchanged, to the
 * shared MallHelper instance. The caller's nullable listener or callback is passed straight
 * through. It keeps no state of its own, and init does nothing, so no setup call is needed before
 * making requests.
 */
package com.tuya.smart.jsbridge;

import android.content.Context;
import androidx.annotation.Nullable;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;
import com.tuya.smart.tuyamall.sdk.IQueryMallPageUrlCallback;
import com.tuya.smart.tuyamall.sdk.MallHelper;

/**
 * 商圈相关操作实现类
 */
@TuyaOptimusService(ITuyaMallSdk.class)
public class MallSdk extends AbstractOptimusManager implements ITuyaMallSdk {
    @Override
    public long identifier() {
        return 16;
    }

    /**
     * Left empty because the forwarded calls never use a Context; MallHelper is reached through
     * its own getInstance.
     */
    @Override
    public void init(Context context) {

    }

    public String version() {
        return "3.17.0";
    }

    @Override
    public void requestSupportMall(@Nullable Business.ResultListener<Boolean> listener) {
        // A null listener is passed on as is, so how it is handled is up to MallHelper.
        MallHelper.getInstance().requestSupportMall(listener);
    }

    @Override
    public void requestHomePageUrl(@Nullable IQueryMallPageUrlCallback callback) {
        MallHelper.getInstance().requestHomePageUrl(callback);
    }

    @Override
    public void requestUserCenterPageUrl(@Nullable IQueryMallPageUrlCallback callback) {
        MallHelper.getInstance().requestUserCenterPageUrl(callback);
    }
}
