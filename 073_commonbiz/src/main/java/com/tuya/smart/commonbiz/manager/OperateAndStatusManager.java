/*
 * Base for one client's status manager: it holds the latest data, and subclasses register for
 * updates, publish data point JSON and release resources; updateData does nothing unless
 * overridden.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.sdk.api.IResultCallback;

public abstract class OperateAndStatusManager<T> {

    protected T mDataCache;

    public OperateAndStatusManager(T data) {
        mDataCache = data;
    }

    public void updateData(T data) {

    }

    protected abstract void register(T data);

    public abstract void publishDps(String dps, IResultCallback callback);

    public abstract void onDestroy();
}
