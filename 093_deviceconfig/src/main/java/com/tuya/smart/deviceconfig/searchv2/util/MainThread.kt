/*
 * Runs a block on the Android main thread: directly if the caller is already on it, otherwise by
 * posting it to a lazily created main-looper Handler.
 */
package com.tuya.smart.deviceconfig.searchv2.util

import android.os.Handler
import android.os.Looper

private val mHandler by lazy { Handler(Looper.getMainLooper()) }

fun runOnUiThread(action: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        action.invoke()
    } else {
        mHandler.post {
            action.invoke()
        }
    }
}
