/*
 * Posts every task to one handler, so tasks run one at a time on its thread; executeDelay waits
 * delayTime milliseconds before running the task.
 */
package com.tuya.smart.asynclib.schedulers;

import android.os.Handler;

import com.tuya.smart.asynclib.Async;

/**
 * 全局线程调度器: one shared background thread with a looper.
 */
class GlobalScheduler implements Scheduler {
    final Handler handler = Async.createThreadHandler("AsyncGlobalThread");

    @Override
    public void execute(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void executeDelay(Runnable runnable, long delayTime) {
        handler.postDelayed(runnable, delayTime);
    }
}
