package com.tuya.smart.asynclib.schedulers;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * An IO executor: threads grow on demand and end after a minute idle.
 */
class TuyaScheduleExecutorService extends ThreadPoolExecutor {
    TuyaScheduleExecutorService() {
        super(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                new CustomThreadFactory("AsyncIOExecutor"));
    }
}
