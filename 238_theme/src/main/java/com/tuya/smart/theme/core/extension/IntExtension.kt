/*
 * Int extensions that treat the receiver as an ARGB color and derive related colors through
 * ColorUtil, which ThemeToolBox then exposes through its interface.
 */
package com.tuya.smart.theme.core.extension

import androidx.annotation.FloatRange
import com.tuya.smart.theme.config.util.ColorUtil

fun Int.isLightColor(): Boolean {
    return ColorUtil.isLightColor(this)
}

fun Int.isDarkColor(): Boolean {
    return ColorUtil.isDarkColor(this)
}

fun Int.asColorWithAlpha(@FloatRange(from = 0.0, to = 1.0) alpha: Float): Int {
    return ColorUtil.colorWithAlpha(this, alpha)
}

fun Int.disableColor(): Int {
    // Keeps 20% of the current opacity, so alpha 255 becomes 0.2 and alpha 128 becomes about 0.1.
    return this.asColorWithAlpha(ColorUtil.alpha(this) / 255f * 0.2f)
}

fun Int.pressedColor(): Int {
    // Light colors get a faint black overlay and dark colors get a faint white one, so the pressed
    // shade always moves toward contrast.
    var alphaColor =
        if (ColorUtil.isLightColor(this)) ColorUtil.argb(0.1f, 0.0f, 0.0f, 0.0f) else ColorUtil.argb(
            0.1f, 1.0f, 1.0f, 1.0f
        )
    return ColorUtil.blendARGB(alphaColor, this)
}

fun Int.greyColor(): Int {
    // The result depends only on brightness, not on hue: every light input yields the same
    // overlay, and so does every dark input.
    return if (this.isLightColor()) {
        ColorUtil.argb(0.05f, 0.0f, 0.0f, 0.0f)
    } else {
        ColorUtil.argb(0.1f, 1.0f, 1.0f, 1.0f)
    }
}

fun Int.blendColor(color: Int): Int {
    // The receiver goes in as blendARGB's second argument and the parameter as its first.
    return ColorUtil.blendARGB(color, this)
}
