/*
 * Implements IThemeToolBox by forwarding each color method to the matching Int extension. The
 * corner checks read the current theme bean from ThemeConfig on every call, so they reflect
 * whatever configuration is active at the time.
 */
package com.tuya.smart.theme.core.extension

import com.tuya.smart.theme.config.ThemeConfig
import com.tuya.smart.theme.config.type.CornerType
import java.util.Locale

class ThemeToolBox : IThemeToolBox {

    override fun isLightColor(colorRGB: Int): Boolean {
        return colorRGB.isLightColor()
    }

    override fun isDarkColor(colorRGB: Int): Boolean {
        return colorRGB.isDarkColor()
    }

    override fun colorWithAlpha(color: Int, alpha: Float): Int {
        return color.asColorWithAlpha(alpha)
    }

    override fun disableColor(color: Int): Int {
        return color.disableColor()
    }

    override fun greyColor(color: Int): Int {
        return color.greyColor()
    }

    override fun pressedColor(color: Int): Int {
        return color.pressedColor()
    }

    override fun blendColor(colorA: Int, colorB: Int): Int {
        // colorA is the receiver, so it ends up as blendARGB's second argument and colorB as its
        // first.
        return colorA.blendColor(colorB)
    }

    override fun isRectangularCard(): Boolean {
        // The enum name is lowercased with Locale.ROOT, so STRAIGHT always becomes "straight"
        // whatever the device locale is. A configured value with any uppercase letters will not
        // match.
        return ThemeConfig.getThemeBean().corner.cardCornerType == CornerType.STRAIGHT.name.lowercase(Locale.ROOT)
    }

    override fun isRectangularAlert(): Boolean {
        return ThemeConfig.getThemeBean().corner.alertCornerType == CornerType.STRAIGHT.name.lowercase(Locale.ROOT)
    }

    override fun isRectangularButton(): Boolean {
        return ThemeConfig.getThemeBean().corner.buttonCornerType == CornerType.STRAIGHT.name.lowercase(Locale.ROOT)
    }
}
