/*
 * Runs background tasks on single-thread executors held by one shared manager. Unkeyed tasks share
 * one executor, while each key lazily gets its own, so tasks with the same key run in submission
 * order and different keys run side by side. The key map is read and changed only under its own
 * lock. quite retires one key's executor, and shutDown retires all of them and clears the instance
 * so the next getInstance builds a new manager.
 */
package com.tuya.smart.camera.utils.thread;

import com.tuya.smart.android.common.utils.L;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class UPThreadPoolManager {

    private static UPThreadPoolManager mInstance = new UPThreadPoolManager();

    private ExecutorService executor;

    /**
     * One single-thread executor per key (a camera), so one camera's tasks run in order while
     * other cameras' tasks run beside them.
     */
    private final Map<Object, ExecutorService> keyedExecutors = new HashMap<>();

    /**
     * Also rebuilds the manager after shutDown has set the instance to null.
     */
    public synchronized static final UPThreadPoolManager getInstance(){
        if (mInstance == null)
            mInstance = new UPThreadPoolManager();
        return mInstance;
    }

    long currentTimeMillis;

    private UPThreadPoolManager(){
        currentTimeMillis = System.currentTimeMillis();
        L.d("toco", "start time " + currentTimeMillis);
        executor = Executors.newSingleThreadExecutor();
    }

    public void execute(final Runnable runnable){
        if (runnable == null)
            return;
        // Read once into a local so a concurrent shutDown nulling the field cannot strike between
        // the check and the call.
        ExecutorService current = executor;
        if (current != null && !current.isShutdown()){
            current.execute(runnable);
        }
    }

    /**
     * Runs the task on the key's own thread, after the key's earlier tasks. Dropped after shutDown.
     */
    public void execute(Object key, final Runnable runnable) {
        if (runnable == null)
            return;
        synchronized (keyedExecutors) {
            // A null shared executor means shutDown has run, so keyed tasks are dropped as well.
            if (executor == null) {
                return;
            }
            // Keys match by equals and hashCode, and HashMap also accepts a null key.
            ExecutorService keyed = keyedExecutors.get(key);
            if (keyed == null) {
                keyed = Executors.newSingleThreadExecutor();
                keyedExecutors.put(key, keyed);
            }
            keyed.execute(runnable);
        }
    }

    /**
     * Ends the key's thread once its queued tasks are done; a later task for the key starts a new one.
     */
    public void quite(Object key) {
        synchronized (keyedExecutors) {
            // Removing the executor first means the next task for this key creates a fresh
            // executor instead of reaching a shut-down one.
            ExecutorService keyed = keyedExecutors.remove(key);
            if (keyed != null) {
                keyed.shutdown();
            }
        }
    }

    public void remove(Runnable runnable){
        if (runnable == null)
            return ;
    }

    public void shutDown(){
        try {
            if (executor == null) {
                return;
            }
            executor.shutdown();
            synchronized (keyedExecutors) {
                for (ExecutorService keyed : keyedExecutors.values()) {
                    keyed.shutdown();
                }
                keyedExecutors.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when a shutdown call throws, so the manager always ends up reset.
            executor = null;
            mInstance = null;
        }
    }

    public void awaitExecuter() throws InterruptedException {
        ExecutorService current = executor;
        if (current == null) {
            return;
        }
        // Waits in two-second rounds until the shared executor terminates.
        while (true) {
            if (current.awaitTermination(2, TimeUnit.SECONDS)) {//返回true:关闭成功,返回false,超时时间到达
                break;
            }
        }
    }
}
