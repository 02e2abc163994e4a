// Stand-in for the cloud SDK's background executor.
package com.tuya.smart.android.common.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TuyaExecutor {
    private static final TuyaExecutor INSTANCE = new TuyaExecutor();
    private final ThreadPoolExecutor callerRuns = new ThreadPoolExecutor(0, 2, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(64), new ThreadPoolExecutor.CallerRunsPolicy());

    public static TuyaExecutor getInstance() {
        return INSTANCE;
    }

    public void excutorCallerRunsPolicy(Runnable r) {
        callerRuns.execute(r);
    }

    public void execute(Runnable r) {
        callerRuns.execute(r);
    }

    /** Runs the task in the background; when the pool is full the task is dropped. */
    public void excutorDiscardPolicy(Runnable r) {
        try {
            callerRuns.execute(r);
        } catch (java.util.concurrent.RejectedExecutionException dropped) {
            // discarded, as the policy says
        }
    }
}
