package com.tuya.smart.framework.pipeline;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.api.logger.LogUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs framework tasks: postTask hands them to the executor (a cached pool unless the app sets one),
 * runTask runs them on the main thread, at once when already there.
 */
public class SmartExecutor {
    private static final String TAG = "SmartExecutor";
    private static final SmartExecutor INSTANCE = new SmartExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Executor executor = Executors.newCachedThreadPool();

    public static SmartExecutor getInstance() {
        return INSTANCE;
    }

    public void setExecutor(Executor executor) {
        if (null != executor) {
            this.executor = executor;
        }
    }

    public void postTask(TaggedRunnable runnable) {
        executor.execute(runnable);
    }

    public void runTask(TaggedRunnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * A task named by the class it runs, so failures can be told apart in the log.
     */
    public abstract static class TaggedRunnable implements Runnable {
        public final String tag;

        public TaggedRunnable(String tag) {
            this.tag = tag;
            LogUtil.d(TAG, "task: " + tag);
        }
    }
}
