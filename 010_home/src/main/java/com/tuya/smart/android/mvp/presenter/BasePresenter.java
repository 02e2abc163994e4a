package com.tuya.smart.android.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;

/**
 * Base of the MVP presenters: its models post their results (what + Result) to mHandler, and
 * they arrive in handleMessage on the thread the presenter was made on.
 */
public class BasePresenter implements Handler.Callback {

    protected Context mContext;
    protected SafeHandler mHandler;

    public BasePresenter() {
        mHandler = new SafeHandler(this);
    }

    public BasePresenter(Context context) {
        this();
        mContext = context;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
