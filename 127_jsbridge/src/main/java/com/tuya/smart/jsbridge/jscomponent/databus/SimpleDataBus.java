/*
 * Maps each key to a single callback. A later registration under the same key replaces the earlier
 * one, and postData runs the callback on the caller's thread.
 */
package com.tuya.smart.jsbridge.jscomponent.databus;

import com.tuya.smart.jsbridge.base.Callback;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 弹窗网页与宿主网页之间按popupId传递数据
 */
public class SimpleDataBus {

    private final ConcurrentHashMap<String, Callback> mCallbacks = new ConcurrentHashMap<>();

    public void registerCallback(String key, Callback callback) {
        if (key != null && callback != null) {
            mCallbacks.put(key, callback);
        }
    }

    public void removeCallBack(String key) {
        if (key != null) {
            mCallbacks.remove(key);
        }
    }

    /**
     * Removes the entry only if the key still maps to this callback, so an owner cannot drop a
     * registration that has already replaced its own.
     */
    public void removeCallBack(String key, Callback callback) {
        if (key != null && callback != null) {
            mCallbacks.remove(key, callback);
        }
    }

    public void postData(String key, Object data) {
        // A null or unknown key drops the data silently.
        Callback callback = key == null ? null : mCallbacks.get(key);
        if (callback != null) {
            callback.invoke(data);
        }
    }
}
