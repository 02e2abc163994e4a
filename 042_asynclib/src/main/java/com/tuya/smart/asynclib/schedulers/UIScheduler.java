/*
 * Puts work on the main thread; execute runs it inline when the caller is already there, so the
 * work is done before execute returns.
 */
package com.tuya.smart.asynclib.schedulers;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程调度器: runs on the main thread (at once when already there).
 */
class UIScheduler implements Scheduler {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    @Override
    public void executeDelay(Runnable runnable, long delayTime) {
        // Delayed work is always posted, even when called from the main thread.
        handler.postDelayed(runnable, delayTime);
    }
}
