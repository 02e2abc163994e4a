/*
 * Module entry point whose routing does nothing and whose event hook logs every event name,
 * clearing the camera cache only for "global_clear_event".
 */
package com.tuya.smart.camera.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.camera.base.utils.CacheManagerUtil;

public class IPCBaseApp extends ModuleApp {
    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
    }

    @Override
    public void invokeEvent(String eventName, Bundle bundle) {
        L.i("IPC_event", "eventName =" + eventName);
        // TextUtils.equals accepts a null eventName, which just fails the match and leaves the
        // cache alone.
        if (TextUtils.equals(eventName, "global_clear_event")) {
            CacheManagerUtil.clearCache();
        }
    }
}
