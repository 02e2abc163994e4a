/*
 * Runs tasks on a scheduled pool sized to the processor count, either at once through execute or
 * after a delay in milliseconds through executeDelay.
 */
package com.tuya.smart.asynclib.schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 计算任务的调度器: a fixed pool, one thread per processor.
 */
class ComputationScheduler implements Scheduler {
    /**
     * max guards against a reported count of 0: four processors give four threads, and zero still
     * gives one.
     */
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(
            Math.max(1, Runtime.getRuntime().availableProcessors()), new CustomThreadFactory("AsyncComputationThread"));

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    @Override
    public void executeDelay(Runnable runnable, long delayTime) {
        executor.schedule(runnable, delayTime, TimeUnit.MILLISECONDS);
    }

    ExecutorService getExecutor() {
        return executor;
    }
}
