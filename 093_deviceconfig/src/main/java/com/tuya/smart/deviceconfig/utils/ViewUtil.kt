package com.tuya.smart.deviceconfig.utils

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup

/**
 * Dims a screen behind a popup: a black layer of the given opacity over the whole view group.
 */
fun ViewGroup.applyDim(dimAmount: Float) {
    val dim = ColorDrawable(Color.BLACK)
    dim.setBounds(0, 0, width, height)
    dim.alpha = (255 * dimAmount).toInt()
    overlay.add(dim)
}

fun ViewGroup.clearDim() {
    overlay.clear()
}

/** Density-independent pixels to pixels on this phone. */
fun Float.dp2Int(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
