/*
 * Writes info-level messages to the Android log under one fixed tag, only after setEnable(true);
 * it is off by default.
 */
package com.tuya.smart.theme.dynamic.resource.util

import android.util.Log

object Logger {
    private val TAG: String = "Theme-Log"
    private var enable: Boolean = false

    fun log(msg: String) {
        if (!enable) return
        Log.i(TAG, msg)
    }

    fun setEnable(enable: Boolean) {
        this.enable = enable
    }
}
