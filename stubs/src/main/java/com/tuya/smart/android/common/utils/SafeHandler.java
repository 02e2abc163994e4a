// Stand-in for the SDK's common Handler that survives its owner: a main-looper Handler with an optional callback.
package com.tuya.smart.android.common.utils;

import android.os.Handler;
import android.os.Looper;

public class SafeHandler extends Handler {
    public SafeHandler() {
        super(Looper.getMainLooper());
    }

    public SafeHandler(Looper looper) {
        super(looper);
    }

    public SafeHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }

    /** Drops every pending message and callback. */
    public void destroy() {
        removeCallbacksAndMessages(null);
    }
}
