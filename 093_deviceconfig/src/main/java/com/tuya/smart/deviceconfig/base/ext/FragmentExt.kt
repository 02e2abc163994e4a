package com.tuya.smart.deviceconfig.base.ext

import android.app.Application
import androidx.fragment.app.Fragment

/** The application the fragment's screen runs in. */
fun Fragment.getApplication(): Application = requireActivity().application

/** Seconds as minutes and seconds, "m:ss" (119 gives "1:59"). */
fun Long.formatToMinute(): String = String.format("%d:%02d", this / 60, this % 60)
