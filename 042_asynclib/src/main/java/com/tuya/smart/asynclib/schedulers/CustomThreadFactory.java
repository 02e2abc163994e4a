/*
 * Thread factory that clamps the priority into the legal range and makes daemon threads named by
 * prefix and a running count. The count is this object's own AtomicLong value, so each factory
 * instance numbers its threads from 1.
 */
package com.tuya.smart.asynclib.schedulers;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 创建一个线程
 */
public class CustomThreadFactory extends AtomicLong implements ThreadFactory{


    private String prefix;

    private int priority;

    public CustomThreadFactory(String prefix) {
        this(prefix, Thread.NORM_PRIORITY);
    }

    public CustomThreadFactory(String prefix, int priority) {
        this.prefix = prefix;
        // Example: 15 becomes 10 and 0 becomes 1.
        this.priority = Math.min(Thread.MAX_PRIORITY, Math.max(Thread.MIN_PRIORITY, priority) );
    }

    @Override
    public Thread newThread(Runnable r) {
        Runnable proxy = r;

        // Successive threads are named prefix-1, prefix-2 and so on.
        Thread thread = new Thread(proxy, prefix + "-" + incrementAndGet());
        thread.setPriority(priority);
        // Daemon threads do not keep the JVM alive.
        thread.setDaemon(true);
        return thread;
    }
}
