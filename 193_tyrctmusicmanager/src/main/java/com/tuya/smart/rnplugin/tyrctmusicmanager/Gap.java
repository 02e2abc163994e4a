/*
 * Lets a call through at most once per mTime milliseconds; isPassNext says whether the caller may
 * act now and records the time of each pass.
 */
package com.tuya.smart.rnplugin.tyrctmusicmanager;

/**
 * 时间间隔控制：每隔 mTime 毫秒最多放行一次。
 */
public class Gap {
    private long mCurrentTime;
    private long mTime = 120;

    public Gap() {
        mTime = 120;
    }

    public Gap(long time) {
        this.mTime = time;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        this.mTime = time;
    }

    public synchronized boolean isPassNext() {
        boolean isPass = false;

        // mCurrentTime starts at 0, so the first call passes; with mTime 150, a pass at 1000 ms
        // blocks calls until 1150 ms.
        if (System.currentTimeMillis() - mCurrentTime >= mTime) {
            isPass = true;
            mCurrentTime = System.currentTimeMillis();
        }
        return isPass;
    }
}
