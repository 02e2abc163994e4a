package com.tuya.smart.deviceconfig.searchv2.util

import android.content.Context

/** The app's package name (for its page in the system settings). */
fun getPackageName(context: Context): String = context.packageName
