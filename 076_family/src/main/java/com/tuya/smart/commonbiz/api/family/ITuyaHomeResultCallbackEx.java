package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

public abstract class ITuyaHomeResultCallbackEx implements ITuyaHomeResultCallback {

    /**
     * @see ITuyaHomeResultCallbackEx#onSuccess(HomeBean, boolean)
     */
    @Deprecated
    @Override
    public void onSuccess(HomeBean bean) {
    }

    /**
     * Forwards the result to both the extended and the legacy callback.
     */
    public void onSuccessEx(HomeBean homeBean, boolean isLoadFromLocalCache) {
        // The extended callback runs first; the legacy one-argument overload does nothing unless a
        // subclass overrides it.
        onSuccess(homeBean, isLoadFromLocalCache);
        onSuccess(homeBean);
    }

    public abstract void onSuccess(HomeBean homeBean, boolean isLoadFromLocalCache);
}
