// Stand-in for the SDK's handler: a Handler whose callback is kept weakly, so a pending message
// does not keep its screen alive; it can be torn down to drop pending work.
package com.tuya.smart.android.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SafeHandler extends Handler {
    private WeakReference<Callback> callbackRef;

    public SafeHandler() {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public SafeHandler(Looper looper) {
        super(looper);
    }

    public SafeHandler(Callback callback) {
        this();
        callbackRef = new WeakReference<>(callback);
    }

    public SafeHandler(Looper looper, Callback callback) {
        super(looper);
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Callback callback = callbackRef == null ? null : callbackRef.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }

    public SafeHandler(Object owner, Callback callback) {
        this(callback);
    }

    public void destroy() {
        removeCallbacksAndMessages(null);
        if (callbackRef != null) {
            callbackRef.clear();
        }
    }
}
