/*
 * Lazily creates one shared instance of each scheduler kind, using double-checked locking on
 * volatile static fields, and exposes executors and loopers taken from them. Named loopers are
 * cached in a concurrent map: the first request for a name starts a HandlerThread and later
 * requests reuse its Looper.
 */
package com.tuya.smart.asynclib.schedulers;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.asynclib.Async;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;

/**
 * 线程环境，负责创建和获取调度器
 */
public final class ThreadEnv {

    /**
     * volatile lets the unlocked first check see a fully constructed scheduler published by
     * another thread.
     */
    private volatile static Scheduler COMPUTATION;
    private volatile static Scheduler IO;
    private volatile static Scheduler UI;
    private volatile static Scheduler GLOBAL;

    // share looper default
    private static ConcurrentMap<String, Looper> shareLooper = new ConcurrentHashMap<>();

    /**
     * 一种计算任务的调度器
     */
    public static Scheduler computation() {
        if (COMPUTATION == null) {
            // Each kind locks on its own class, so creating different schedulers never contends.
            synchronized (ComputationScheduler.class) {
                if (COMPUTATION == null) {
                    COMPUTATION = new ComputationScheduler();
                }
            }
        }
        return COMPUTATION;
    }

    /**
     * 一种可加强IO操作的调度器。 线程池会按需增长，以处理尽可能多的请求。
     */
    public static Scheduler io() {
        if (IO == null) {
            synchronized (IOScheduler.class) {
                if (IO == null) {
                    IO = new IOScheduler();
                }
            }
        }
        return IO;
    }

    /**
     * 也许可以更新UI的调度器
     */
    public static Scheduler ui() {
        if (UI == null) {
            synchronized (UIScheduler.class) {
                if (UI == null) {
                    UI = new UIScheduler();
                }
            }
        }
        return UI;
    }

    /**
     * 全局线程调度器
     */
    public static Scheduler global() {
        if (GLOBAL == null) {
            synchronized (GlobalScheduler.class) {
                if (GLOBAL == null) {
                    GLOBAL = new GlobalScheduler();
                }
            }
        }
        return GLOBAL;
    }

    public static ExecutorService ioExecutor() {
        // Unlike the schedulers, a new instance is returned on every call.
        return new TuyaScheduleExecutorService();
    }

    public static ExecutorService computationExecutor() {
        // The cast holds because computation() only ever stores a ComputationScheduler.
        return ((ComputationScheduler) computation()).getExecutor();
    }

    public static Looper getGlobalThreadLooper() {
        return ((GlobalScheduler) global()).handler.getLooper();
    }

    public static Looper getShareLooper(String name) {
        // No entry is removed in this class, so a key found here still has a Looper.
        if (shareLooper.containsKey(name)) {
            return shareLooper.get(name);
        }
        return safeCreate(name);
    }

    private static Looper safeCreate(String name) {
        Handler handler = Async.createThreadHandler(name);
        // Two racing callers may each start a thread for the same name; the loser quits its Looper
        // so that thread ends, and both get the stored one.
        if (shareLooper.putIfAbsent(name, handler.getLooper()) != null) {
            handler.getLooper().quit();
        }
        return shareLooper.get(name);
    }

}
