/*
 * Each ILogger call goes straight to the android.util.Log method of the same level, with tag and
 * message unchanged. The overloads that take a Throwable pass it on, so its stack trace is logged
 * too. No level filtering happens here.
 */
package com.tuya.smart.api.logger;

import android.util.Log;

/**
 * The logger in place until the app sets its own: writes to android.util.Log.
 */
public class DefaultLogger implements ILogger {

    @Override
    public void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }

    @Override
    public void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
