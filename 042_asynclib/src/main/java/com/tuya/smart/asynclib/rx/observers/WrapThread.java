/*
 * Wraps an observer so that push only schedules delivery: the call returns before actual sees the
 * value, and the order of delivery across values depends on the scheduler.
 */
package com.tuya.smart.asynclib.rx.observers;

import com.tuya.smart.asynclib.rx.Observer;
import com.tuya.smart.asynclib.schedulers.Scheduler;

/**
 * Hands each pushed value to the actual observer on the scheduler's thread.
 */
public class WrapThread<T> implements Observer<T> {
    private final Observer<? super T> actual;
    private final Scheduler scheduler;

    public WrapThread(Observer<? super T> actual, Scheduler scheduler) {
        this.actual = actual;
        this.scheduler = scheduler;
    }

    @Override
    public void push(final T t) {
        // With no actual observer, the value is dropped before anything is scheduled.
        if (null == actual) {
            return;
        }
        scheduler.execute(new Runnable() {
            @Override
            public void run() {
                actual.push(t);
            }
        });
    }
}
