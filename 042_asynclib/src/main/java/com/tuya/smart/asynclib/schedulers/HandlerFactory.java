/*
 * Lets callers choose which Handler is built on a new thread's Looper.
 */
package com.tuya.smart.asynclib.schedulers;

import android.os.Handler;
import android.os.Looper;

public interface HandlerFactory {

    Handler createHandler(Looper looper);
}
