/*
 * Base class for the bridge APIs: it holds the SafeHandler and turns each JavaScript call into a
 * Message whose what is the call's code and whose obj wraps the raw argument in Result.
 */
package com.tuya.smart.jsbridge.api;

import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;

public class BaseApi {
    protected SafeHandler mSafeHandler;

    public BaseApi( SafeHandler safeHandler) {
        mSafeHandler = safeHandler;//平台回调Handler
    }

    protected void result(int what, Object msg) {
        // With no handler, the call is dropped without an error.
        if (mSafeHandler != null) {
            Message message = mSafeHandler.obtainMessage(what);
            message.obj = new Result(msg);
            mSafeHandler.sendMessage(message);
        }
    }
}
