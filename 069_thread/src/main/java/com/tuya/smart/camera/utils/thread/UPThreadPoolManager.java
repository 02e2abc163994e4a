package com.tuya.smart.camera.utils.thread;

import com.tuya.smart.android.common.utils.L;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class UPThreadPoolManager {

    private static UPThreadPoolManager mInstance = new UPThreadPoolManager();

    private ExecutorService executor;

    public synchronized static final UPThreadPoolManager getInstance(){
        if (mInstance == null)
            mInstance = new UPThreadPoolManager();
        return mInstance;
    }

    long currentTimeMillis;

    private UPThreadPoolManager(){
        currentTimeMillis = System.currentTimeMillis();
        L.d("toco", "start time " + currentTimeMillis);
        // One worker thread, so tasks run one at a time in the order they were submitted.
        executor = Executors.newSingleThreadExecutor();
    }

    public void execute(final Runnable runnable){
        if (runnable == null)
            return;
        // Tasks passed after shutdown are dropped silently instead of being rejected.
        if (!executor.isShutdown()){
            executor.execute(runnable);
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
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even if shutdown throws; the next getInstance call then builds a fresh manager
            // with a new executor.
            executor = null;
            mInstance = null;
        }
    }

    public void awaitExecuter() throws InterruptedException {
        // Waits in 2-second steps until every queued task has finished.
        while (true) {
            if (executor.awaitTermination(2, TimeUnit.SECONDS)) {//返回true:关闭成功,返回false,超时时间到达
                break;
            }
        }
    }
}
