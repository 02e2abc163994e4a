/*
 * Runs each task on a single-thread worker taken exclusively from a queue of idle workers, or
 * newly created when none is idle, so the number of threads grows with concurrent load. A Task
 * wrapper returns its worker to the queue with an expiry 60 seconds ahead once the runnable
 * finishes. A separate evictor thread wakes every 60 seconds and shuts down queued workers whose
 * expiry has passed. One shared cached thread pool is also created lazily for offerForInvoke.
 */
package com.tuya.smart.asynclib.schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 一个缓存的线程池
 */
class IOScheduler implements Scheduler {

    final CachedWorkerPool workerPool;

    /**
     * 存储普通的线程池
     */
    final AtomicReference<ExecutorService> invokePoolRef = new AtomicReference<>(null);

    IOScheduler() {

        workerPool = new CachedWorkerPool();
    }

    @Override
    public void execute(final Runnable runnable) {


        ThreadWorker worker = workerPool.get();
        // Each task holds its worker alone until it finishes, so two concurrent calls always run
        // on different threads.
        if (worker != null) {
            Task task = new Task(worker, workerPool, runnable);
            worker.execute(task);
        }
    }

    @Override
    public void executeDelay(Runnable runnable, long delayTime) {
        ThreadWorker worker = workerPool.get();
        if (worker != null) {
            // The worker stays taken during the delay, given in milliseconds, and is released only
            // after the runnable has run.
            Task task = new Task(worker, workerPool, runnable);
            worker.submit(task, delayTime);
        }
    }

    /**
     * 包装一个Runnable返回，释放线程回线程池
     */
    Runnable wrap(Runnable actual, ThreadWorker worker) {
        // The returned Runnable releases the worker when it runs; if it is never run, the worker
        // does not return to the pool.
        return new Task(worker, workerPool, actual);
    }

    /**
     * 包装一个Callable返回，释放线程回线程池
     */
    <V> Callable<V> wrap(Callable<V> actual, ThreadWorker worker) {
        return new WrapCallable<>(actual, workerPool, worker);
    }

    /**
     * Two racing callers may both build a pool; the one whose compareAndSet fails shuts its own
     * down, and both return the stored winner.
     */
    public ExecutorService offerForInvoke() {
        ExecutorService exeS = invokePoolRef.get();
        if (exeS != null) {
            return exeS;
        }

        exeS = Executors.newCachedThreadPool(new CustomThreadFactory("TuyaInvokeThreads"));

        if (!invokePoolRef.compareAndSet(null, exeS)) {
            exeS.shutdown();
        }

        return invokePoolRef.get();
    }


    /**
     * Also serves as the evictor's periodic task through run().
     */
    static final class CachedWorkerPool implements Runnable {
        private final ConcurrentLinkedQueue<ThreadWorker> recycleWorkers;

        // 空闲60秒自动释放资源
        private final long keepAliveTime = TimeUnit.SECONDS.toNanos(60);

        private final ScheduledExecutorService evictorService;

        CachedWorkerPool() {
            recycleWorkers = new ConcurrentLinkedQueue<>();
            evictorService = Executors.newScheduledThreadPool(1, new CustomThreadFactory("AsyncRecycleThread"));

            // First pass 60 seconds after creation, then 60 seconds after each pass ends, so an
            // idle worker may live up to about 120 seconds: released just after a pass at T, it is
            // still unexpired at T+60s and removed at T+120s.
            evictorService.scheduleWithFixedDelay(this, keepAliveTime, keepAliveTime, TimeUnit.NANOSECONDS);
        }

        @Override
        public void run() {
            destroyExpiredWorkers();
        }

        ThreadWorker get() {
            // poll can return null if another thread drained the queue after isEmpty, so the loop
            // re-checks instead of returning null.
            while (!recycleWorkers.isEmpty()) {
                ThreadWorker threadWorker = recycleWorkers.poll();
                if (threadWorker != null) {
                    return threadWorker;
                }
            }
            // no cached worker found, create a new one
            return new ThreadWorker();
        }

        void release(ThreadWorker worker) {
            // Expiry is set before queuing, and nanoTime plus a constant grows with release order,
            // so the queue head holds the earliest expiry, which lets the pass below stop early.
            worker.setExpirationTime(now() + keepAliveTime);
            recycleWorkers.offer(worker);
        }

        void destroyExpiredWorkers() {
            if (!recycleWorkers.isEmpty()) {
                long currentTimestamp = now();
                for (ThreadWorker worker : recycleWorkers) {
                    if (worker.getExpirationTime() <= currentTimestamp) {
                        // remove succeeds only while the worker is still queued, so a worker just
                        // handed out by get is never shut down here.
                        if (recycleWorkers.remove(worker)) {
                            worker.destroy();
                        }
                    } else {  // Outdated threads are at the head of the queue.
                        break;
                    }
                }
            }
        }

        long now() {
            // nanoTime is unaffected by wall-clock changes.
            return System.nanoTime();
        }
    }

    /**
     * 单线程池执行方法的包装回线程池
     */
    static class Task implements Runnable {
        private ThreadWorker worker;
        private CachedWorkerPool pool;
        private Runnable actual;

        Task(ThreadWorker worker, CachedWorkerPool pool, Runnable actual) {
            this.worker = worker;
            this.pool = pool;
            this.actual = actual;
        }

        @Override
        public void run() {
            // finally releases the worker even if the runnable throws.
            try {
                actual.run();
            } finally {
                pool.release(worker);
            }
        }
    }

    static class ThreadWorker {

        final ScheduledExecutorService exec;
        private AtomicBoolean destroy = new AtomicBoolean(false);
        private long expirationTime;

        ThreadWorker() {
            // One-thread scheduled executor per worker, so tasks given to the same worker run in
            // order.
            exec = Executors.newScheduledThreadPool(1, new CustomThreadFactory("AsyncIOThread"));
            expirationTime = 0L;
        }

        boolean execute(Runnable task) {
            if (exec.isShutdown() || destroy.get()) {
                return false;
            }

            exec.execute(task);
            return true;
        }


        boolean submit(Runnable task, long delay) {
            if (exec.isShutdown() || destroy.get()) {
                return false;
            }

            // The delay is in milliseconds.
            exec.schedule(task, delay, TimeUnit.MILLISECONDS);
            return true;
        }

        void destroy() {
            if (!exec.isShutdown() && !destroy.get()) {
                // compareAndSet lets only one caller shut down; shutdown still lets already-queued
                // tasks finish.
                if (destroy.compareAndSet(false, true)) {
                    exec.shutdown();
                }
            }

        }

        public long getExpirationTime() {
            return expirationTime;
        }

        public void setExpirationTime(long expirationTime) {
            this.expirationTime = expirationTime;
        }
    }

    /**
     * Callable 的释放方法
     */
    static class WrapCallable<V> implements Callable<V> {
        private ThreadWorker worker;
        private CachedWorkerPool pool;

        private Callable<V> c;

        WrapCallable(Callable c, CachedWorkerPool pool, ThreadWorker worker) {
            this.c = c;
            this.pool = pool;
            this.worker = worker;
        }


        @Override
        public V call() throws Exception {
            // The worker is released whether the call returns or throws.
            try {
                return c.call();
            } finally {
                pool.release(worker);
            }
        }
    }
}
