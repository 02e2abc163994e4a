/*
 * Declares the operations for deriving state colors (light or dark tests, alpha, grey, pressed,
 * disabled, blend) and for checking whether cards, alerts and buttons use straight corners.
 */
package com.tuya.smart.theme.core.extension

interface IThemeToolBox {
    fun isLightColor(colorRGB: Int): Boolean

    fun isDarkColor(colorRGB: Int): Boolean

    /**
     * The implementation passes alpha to asColorWithAlpha, which annotates it as a fraction from
     * 0.0 to 1.0.
     */
    fun colorWithAlpha(color: Int, alpha: Float): Int

    fun greyColor(color: Int): Int

    fun pressedColor(color: Int): Int

    fun disableColor(color: Int): Int

    /**
     * 混合两个color
     */
    fun blendColor(colorA: Int, colorB: Int): Int

    /**
     * 是否是直角类型卡片
     */
    fun isRectangularCard(): Boolean

    /**
     * 是否是直角类型弹窗
     */
    fun isRectangularAlert(): Boolean

    /**
     * 是否是直角类型按钮
     */
    fun isRectangularButton(): Boolean
}
