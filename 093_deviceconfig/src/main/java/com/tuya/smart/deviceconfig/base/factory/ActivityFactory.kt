/*
 * Launches an activity from any Context, using either the Intent a subclass builds in getIntent or
 * one the caller passes. If the context is not an Activity, FLAG_ACTIVITY_NEW_TASK is added before
 * starting. A null context does nothing.
 */
package com.tuya.smart.deviceconfig.base.factory

import android.app.Activity
import android.content.Context
import android.content.Intent

abstract class ActivityFactory {
    abstract fun getIntent(context: Context): Intent

    fun start(context: Context?) {
        context?.apply {
            if (this is Activity) {
                startActivity(getIntent(this))
            } else {
                val intent = getIntent(this)
                // Starting from a non-Activity context requires a new task
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }

        }
    }

    /**
     * addFlags changes the passed Intent itself, so a caller that reuses it keeps the new-task
     * flag.
     */
    fun start(context: Context?, intent: Intent) {
        context?.apply {
            if (this is Activity) {
                startActivity(intent)

            } else {
                // Starting from a non-Activity context requires a new task
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }
    }
}
