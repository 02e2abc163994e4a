/*
 * Raises a timeout when a download stops reporting progress. Each start() replaces any pending
 * check with one due TIME_OUT later. The caller must call setProgressTime() on each progress
 * update; cancel() and onDestroy() drop the pending check. If setProgressTime() was never called,
 * the first check sees a time of 0 and sends the timeout at once.
 */
package com.tuya.smart.panel.firmware.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;

/**
 * Watches a download: when no progress arrives for TIME_OUT ms after start() or the last setProgressTime(), message 16
 * goes to the handler.
 */
public class UpgradeTimeOutCheckModel extends BaseModel implements IUpgradeTimeOutModel {
    public static final int MSG_TIME_OUT = 16;
    public static final long TIME_OUT = 60000;

    private long mProgressTime;
    private final Runnable mCheck = new Runnable() {
        @Override
        public void run() {
            // Sends MSG_TIME_OUT, or reschedules when progress is recent. Example: progress at 50
            // s and a check at 60 s gives 10 s, so it reschedules to 120 s, which sees 70 s and
            // sends the message.
            if (System.currentTimeMillis() - mProgressTime >= TIME_OUT) {
                mHandler.sendEmptyMessage(MSG_TIME_OUT);
            } else {
                start();
            }
        }
    };

    public UpgradeTimeOutCheckModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void start() {
        mHandler.removeCallbacks(mCheck);
        mHandler.postDelayed(mCheck, TIME_OUT);
    }

    @Override
    public void setProgressTime() {
        mProgressTime = System.currentTimeMillis();
    }

    public void cancel() {
        mHandler.removeCallbacks(mCheck);
    }

    @Override
    public void onDestroy() {
        cancel();
    }
}
