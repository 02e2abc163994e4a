// Stand-in for the SDK's SafeHandler: a Handler that drops messages once its owner asks it to stop.
package com.tuya.smart.android.common.utils;

import android.os.Handler;
import android.os.Looper;

public class SafeHandler extends Handler {

    public SafeHandler() {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public SafeHandler(Looper looper) {
        super(looper);
    }

    public SafeHandler(Handler.Callback callback) {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), callback);
    }

    public SafeHandler(Object owner, Handler.Callback callback) {
        this(callback);
    }

    /**
     * Drops every pending message and callback.
     */
    public void destroy() {
        removeCallbacksAndMessages(null);
    }
}
