package com.tuya.smart.asynclib.schedulers;

/**
 * 线程调度
 */
public interface Scheduler {

    /**
     * 运行
     *
     * @param runnable 将要运行的runnable
     */
    void execute(Runnable runnable);

    /**
     * 延迟运行
     *
     * @param delayTime 延迟的时间
     */
    void executeDelay(Runnable runnable, long delayTime);
}
