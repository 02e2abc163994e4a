/*
 * Runs submitted tasks one at a time, in submission order, on a single background thread owned by
 * a shared instance, and logs that instance's lifetime when it is shut down.
 */
package com.tuya.smart.camera.camerasdk;

import com.tuya.smart.android.common.utils.L;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class UPThreadPoolManager {

    private static UPThreadPoolManager mInstance = new UPThreadPoolManager();
    private final ExecutorService executor;

     long currentTimeMillis = System.currentTimeMillis();


    /**
     * Created when the class loads, and after shutDown clears it the next call builds a fresh
     * manager with a new executor.
     */
    public static final synchronized UPThreadPoolManager getInstance() {
        if (mInstance == null) {
            mInstance = new UPThreadPoolManager();
        }
        return mInstance;
    }

    private UPThreadPoolManager() {
        L.d("toco", "start time " + currentTimeMillis);
        executor = Executors.newSingleThreadExecutor();
    }

    public void execute(Runnable r) {
        if (r == null) {
            return;
        }
        // Tasks given after shutdown are dropped here instead of being passed to an executor that
        // would reject them.
        if (!executor.isShutdown()) {
            executor.execute(r);
        }
    }

    public void remove(Runnable runnable) {
        if (runnable == null)
            return;
    }

    public void shutDown() {
        try {
            // Queued tasks still finish, but no new ones are accepted, and the finally block
            // clears the shared instance even if this throws.
            executor.shutdown();

            L.d("toco", "所有线程执行完毕-------");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            long currentTimeMillis1 = System.currentTimeMillis();
            L.d("toco", "耗时 " + (currentTimeMillis1 - currentTimeMillis));
            synchronized (UPThreadPoolManager.class) {
                mInstance = null;
            }
        }
    }


    public void awaitExecuter() throws InterruptedException {
        // awaitTermination returns true only after shutdown once every task is done, so call
        // shutDown first, or this loop keeps logging every two seconds.
        while (!executor.awaitTermination(2, TimeUnit.SECONDS)) {
            L.d("toco", "所有线程执行没有完毕-------");
        }
        L.d("toco", "所有线程执行完毕-------");
    }
}
