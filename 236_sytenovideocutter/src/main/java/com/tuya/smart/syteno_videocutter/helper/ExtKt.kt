/*
 * Adds a debug log helper to any Activity, tagged with that activity's simple class name.
 */
@file:JvmName("ExtKt")

package com.tuya.smart.syteno_videocutter.helper

import android.app.Activity
import android.util.Log

fun Activity.log(message: String) {
    Log.d(this::class.java.simpleName, message)
}
