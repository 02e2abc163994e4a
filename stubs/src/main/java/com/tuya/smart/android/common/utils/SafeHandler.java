// Stand-in for the SDK's main-thread handler that stops delivering once its activity is finishing.
package com.tuya.smart.android.common.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SafeHandler extends Handler {
    private final WeakReference<Activity> activity;
    private final Callback callback;

    public SafeHandler(Activity activity, Callback callback) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        Activity a = activity.get();
        if (a == null || a.isFinishing() || callback == null) {
            return;
        }
        callback.handleMessage(msg);
    }
}
