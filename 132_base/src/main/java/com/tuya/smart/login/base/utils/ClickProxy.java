package com.tuya.smart.login.base.utils;

import android.view.View;

/**
 * Passes a click on only when the previous one is at least the given interval old; a repeated tap
 * inside the interval goes to IAgain instead.
 */
public class ClickProxy implements View.OnClickListener {

    public interface IAgain {
        void onAgain();
    }

    private final View.OnClickListener mOrigin;
    private final long mInterval;
    private final IAgain mAgain;
    private long mLastClick;

    public ClickProxy(View.OnClickListener origin, long interval, IAgain again) {
        mOrigin = origin;
        mInterval = interval;
        mAgain = again;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (mLastClick != 0 && now - mLastClick < mInterval) {
            if (mAgain != null) {
                mAgain.onAgain();
            }
            return;
        }
        mLastClick = now;
        mOrigin.onClick(v);
    }
}
