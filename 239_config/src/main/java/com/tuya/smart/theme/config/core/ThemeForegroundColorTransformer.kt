/*
 * Turns a foreground theme type and a background into an ARGB color Int for text or masks. The
 * ThemeType-background getColor checks for the twelve M-family backgrounds, which return opaque
 * white at once. Any other background is resolved through ThemeColorTransformer.getColor and
 * handed to the Int overload. That overload picks per-type default alphas and calls getTextColor
 * or getN8Color. Both ask ColorUtil whether the background is light, choose black or white, build
 * a '#AARRGGBB' string and parse it back to an Int.
 */
package com.tuya.smart.theme.config.core

import com.tuya.smart.theme.config.bean.ThemeBean
import com.tuya.smart.theme.config.exception.UnsupportedConfigException
import com.tuya.smart.theme.config.type.ThemeType
import com.tuya.smart.theme.config.util.ColorUtil

object ThemeForegroundColorTransformer
{
    /**
     * 在背景类型、标准主题色下，根据所需前景色类型，获取对应颜色值
     *
     * @param foregroundThemeType 前景颜色类型
     * @param backgroundThemeType 背景颜色类型
     * @param themeBean 标准主题色Bean类对象
     */
    fun getColor(
        foregroundThemeType: ThemeType,
        backgroundThemeType: ThemeType,
        themeBean: ThemeBean
    ): Int
    {
        //若背景类型为Mx，则用纯白色返回
        return when (backgroundThemeType)
        {
            // M-family backgrounds ignore foregroundThemeType and themeBean, so even an
            // unsupported foreground type throws nothing here.
            ThemeType.M1,ThemeType.M1_1,ThemeType.M1_2,
            ThemeType.M2,ThemeType.M2_1,ThemeType.M2_2,
            ThemeType.M3,ThemeType.M3_1,ThemeType.M3_2,
            ThemeType.M4,ThemeType.M4_1,ThemeType.M4_2 -> {
                // All channels at 1.0 give 0xFFFFFFFF, opaque white.
                ColorUtil.argb(1.0f, 1.0f, 1.0f, 1.0f)
            }
            else -> {
                // 获取背景类型对应的颜色
                val bgColor=ThemeColorTransformer.getColor(backgroundThemeType,themeBean)
                getColor(foregroundThemeType,bgColor,themeBean)
            }
        }

    }

    /**
     * 根据所需前景色类型，确定文字颜色取深色还是浅色，并获取对应透明度的颜色
     *
     * @param foregroundThemeType 前景色类型
     * @param bgColor 背景色
     * @param themeBean 标准主题色Bean类对象
     */
    fun getColor(
        foregroundThemeType: ThemeType,
        bgColor: Int,
        themeBean: ThemeBean
    ): Int
    {
        // Only N1 to N8 are mapped; any other foreground type throws UnsupportedConfigException.
        return when (foregroundThemeType)
        {
            // A non-null value in themeBean.colorAlpha overrides both defaults; the third argument
            // applies on light backgrounds, the fourth on dark. For example, N1 on a light
            // background with no config uses alpha 0.9, which becomes 'e6' and then 0xE6000000,
            // translucent black.
            ThemeType.N1 -> getTextColor(themeBean.colorAlpha.n1, bgColor, 0.9f, 1.0f)
            ThemeType.N2 -> getTextColor(themeBean.colorAlpha.n2, bgColor, 0.7f, 0.7f)
            ThemeType.N3 -> getTextColor(themeBean.colorAlpha.n3, bgColor, 0.5f, 0.5f)
            ThemeType.N4 -> getTextColor(themeBean.colorAlpha.n4, bgColor, 0.3f, 0.3f)
            ThemeType.N5 -> getTextColor(themeBean.colorAlpha.n5, bgColor, 0.7f, 1.0f)
            ThemeType.N6 -> getTextColor(themeBean.colorAlpha.n6, bgColor, 0.2f, 0.2f)
            ThemeType.N7 -> getTextColor(themeBean.colorAlpha.n7, bgColor, 0.1f, 0.1f)
            // N8 is a black mask rather than text, so it stays black on dark backgrounds too.
            ThemeType.N8 -> getN8Color(themeBean.colorAlpha.n8, bgColor)
            else -> throw UnsupportedConfigException("Unsupported type: ${foregroundThemeType.name}")
        }

    }

    /**
     * 根据存在的定义，确定文字颜色，再为其添加透明度
     *
     * @param colorConfigValue 存在的透明度取值定义
     * @param bgColor 背景色
     * @param lightDefValue 当背景色为浅色时，文字前景色默认的透明度
     * @param darkDefValue 当背景色为深色时，文字前景色默认的透明度
     */
    private fun getTextColor(
        colorConfigValue: Float?,
        bgColor: Int,
        lightDefValue: Float,
        darkDefValue: Float
    ): Int
    {

        val isLight = ColorUtil.isLightColor(bgColor)
        // A configured alpha is used unchanged for both light and dark backgrounds.
        val alpha = colorConfigValue ?: if (isLight) lightDefValue else darkDefValue
        // These 7-character strings make appendAlphaChannel prepend the alpha byte.
        val color = if (isLight) "#000000" else "#FFFFFF"

        return ColorUtil.parseColor(
            ColorUtil.appendAlphaChannel(
                color,
                ColorUtil.floatToString(alpha)
            )
        )
    }

    /**
     * 为黑色蒙版添加透明度；未定义透明度时，背景色为浅色取0.4，背景色为深色取0.7
     *
     * @param colorConfigValue 存在的透明度取值定义
     * @param bgColor 背景色
     */
    private fun getN8Color(colorConfigValue: Float?, bgColor: Int): Int
    {
        val isLight = ColorUtil.isLightColor(bgColor)
        val alpha = colorConfigValue ?: if (isLight) 0.4f else 0.7f

        return ColorUtil.parseColor(
            ColorUtil.appendAlphaChannel(
                "#000000",
                ColorUtil.floatToString(alpha)
            )
        )

    }
}
