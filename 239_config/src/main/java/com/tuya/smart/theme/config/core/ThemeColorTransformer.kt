/*
 * Turns a theme type and a ThemeBean's color strings into a color int, filling in defaults for
 * colors that are not set. getColor first parses the app background and routes background types to
 * getBackgroundColor and main-color types to getMainColor. Both helpers derive pressed variants
 * through getPressColor. When card and list colors are not set, the helpers pick them by whether
 * the app background is light. Unsupported types throw UnsupportedConfigException.
 */
package com.tuya.smart.theme.config.core

import com.tuya.smart.theme.config.bean.ThemeBean
import com.tuya.smart.theme.config.bean.ThemeColor
import com.tuya.smart.theme.config.exception.UnsupportedConfigException
import com.tuya.smart.theme.config.type.ThemeType
import com.tuya.smart.theme.config.util.ColorUtil

/**
 * 配置颜色转换器，对颜色进行补充转换及处理异常状态
 */
object ThemeColorTransformer {

    fun getColor(type: ThemeType, themeBean: ThemeBean): Int {
        //默认app背景色
        val appBgColor: Int = ColorUtil.parseColor(themeBean.colors.b1 ?: ThemeColor.GREY)
        return when (type) {
            ThemeType.B1, ThemeType.B1_2 -> getBackgroundColor(
                type, themeBean.colors.b1, appBgColor
            )
            ThemeType.B2, ThemeType.B2_2 -> getBackgroundColor(
                type, themeBean.colors.b2, appBgColor
            )
            ThemeType.B3, ThemeType.B3_2 -> getBackgroundColor(
                type, themeBean.colors.b3, appBgColor
            )
            ThemeType.B4, ThemeType.B4_2 -> getBackgroundColor(
                type, themeBean.colors.b4, appBgColor
            )
            ThemeType.B5, ThemeType.B5_2 -> getBackgroundColor(
                type, themeBean.colors.b5, appBgColor
            )
            // B6 has no config field; the empty string has no effect because the B6 branches read
            // only the app background.
            ThemeType.B6, ThemeType.B6_2 -> getBackgroundColor(type, "", appBgColor)
            // Main colors receive the whole bean so that M5 can fall back to m1.
            ThemeType.M1, ThemeType.M1_1, ThemeType.M1_2 -> getMainColor(
                type, themeBean.colors.m1, themeBean
            )
            ThemeType.M2, ThemeType.M2_1, ThemeType.M2_2 -> getMainColor(
                type, themeBean.colors.m2, themeBean
            )
            ThemeType.M3, ThemeType.M3_1, ThemeType.M3_2 -> getMainColor(
                type, themeBean.colors.m3, themeBean
            )
            ThemeType.M4, ThemeType.M4_1, ThemeType.M4_2 -> getMainColor(
                type, themeBean.colors.m4, themeBean
            )
            ThemeType.M5, ThemeType.M5_1, ThemeType.M5_2 -> getMainColor(
                type, themeBean.colors.m5, themeBean
            )
            else -> throw UnsupportedConfigException("Unsupported config type: " + type.name)
        }
    }

    /**
     * Each _2 type returns the pressed form of its base type's color, so B3_2 equals getPressColor
     * applied to the B3 result.
     */
    private fun getBackgroundColor(
        themeType: ThemeType,
        colorConfigValue: String?,
        appBgColor: Int
    ): Int {
        return when (themeType) {
            //APP 背景颜色
            ThemeType.B1 -> {
                appBgColor
            }

            //APP 背景按压色
            ThemeType.B1_2 -> {
                getPressColor(appBgColor)
            }

            //通用背景颜色，未配置时按APP背景色深浅映射
            ThemeType.B2, ThemeType.B3, ThemeType.B4, ThemeType.B5 -> {
                getCommonBgColor(colorConfigValue, appBgColor)
            }
            ThemeType.B2_2, ThemeType.B3_2, ThemeType.B4_2, ThemeType.B5_2 -> {
                getPressColor(getCommonBgColor(colorConfigValue, appBgColor))
            }
            // B6 never uses a configured value: it is the list light color on a light app
            // background and the blended dark color otherwise.
            ThemeType.B6 -> {
                getListBgColor(appBgColor)
            }
            ThemeType.B6_2 -> {
                getPressColor(getListBgColor(appBgColor))
            }
            else -> throw UnsupportedConfigException("Unsupported config type: " + themeType.name)
        }
    }

    /**
     * 获取主色转换后的颜色
     */
    private fun getMainColor(
        themeType: ThemeType,
        colorConfigValue: String?,
        themeBean: ThemeBean
    ): Int {
        //M_1 转换透明度
        val alphaChannelPercent20 = ColorUtil.floatToString(0.2f)
        //未配置时使用默认颜色
        val colorValue = if (colorConfigValue.isNullOrEmpty()) {
            // Null and empty both count as unset. M1 to M4 get fixed defaults, while an unset M5
            // reuses a non-empty m1 and falls to ORANGE only when m1 is unset too.
            when (themeType) {
                ThemeType.M1, ThemeType.M1_1, ThemeType.M1_2 -> ThemeColor.ORANGE
                ThemeType.M2, ThemeType.M2_1, ThemeType.M2_2 -> ThemeColor.RED
                ThemeType.M3, ThemeType.M3_1, ThemeType.M3_2 -> ThemeColor.GREEN
                ThemeType.M4, ThemeType.M4_1, ThemeType.M4_2 -> ThemeColor.BLUE
                ThemeType.M5, ThemeType.M5_1, ThemeType.M5_2 -> {
                    if (themeBean.colors.m1.isNullOrEmpty()) {
                        ThemeColor.ORANGE
                    } else {
                        themeBean.colors.m1 ?: ThemeColor.ORANGE
                    }
                }
                else -> ThemeColor.ORANGE
            }
        } else {
            colorConfigValue
        }
        return when (themeType) {
            ThemeType.M1, ThemeType.M2, ThemeType.M3, ThemeType.M4, ThemeType.M5 -> {
                val color = ColorUtil.parseColor(colorValue)
                color
            }
            // The _1 variants append the 0.2 alpha string from floatToString to the color text
            // before parsing, rather than changing a parsed int.
            ThemeType.M1_1, ThemeType.M2_1, ThemeType.M3_1, ThemeType.M4_1, ThemeType.M5_1 -> {
                val color =
                    ColorUtil.parseColor(ColorUtil.appendAlphaChannel(colorValue, alphaChannelPercent20))
                color
            }
            // Example: M5_2 with m5 and m1 both unset parses ORANGE and returns its pressed color.
            ThemeType.M1_2, ThemeType.M2_2, ThemeType.M3_2, ThemeType.M4_2, ThemeType.M5_2 -> {
                val parseColor = ColorUtil.parseColor(colorValue)
                getPressColor(parseColor)
            }
            else -> ColorUtil.parseColor(colorValue)
        }
    }

    /**
     * 获取按压色
     */
    private fun getPressColor(color: Int): Int {
        //判断属于浅色还是深色，然后增加对应不透明度
        val alphaColor = if (ColorUtil.isLightColor(color)) {
            // Light colors get a 0.1-alpha black argb value and dark ones a 0.1-alpha white value.
            // The chosen value goes to blendARGB as the first argument, with the original color
            // second.
            ColorUtil.argb(0.1f, 0f, 0f, 0f)
        } else {
            ColorUtil.argb(0.1f, 1f, 1f, 1f)
        }
        //混合透明色与原色，获得最终按压色
        return ColorUtil.blendARGB(alphaColor, color)
    }

    /**
     * 获取通用背景色
     */
    private fun getCommonBgColor(colorConfigValue: String?, appBgColor: Int): Int {
        //判断APP背景色是否为浅色
        val isAppBgLightColor = ColorUtil.isLightColor(appBgColor)
        //判断属于浅色还是深色，然后增加对应不透明度
        val commonBgLightColor = ColorUtil.parseColor(ThemeColor.WHITE)
        // The dark candidate is built from the app background, so it follows whatever b1 resolves
        // to. Both candidates are computed before the config check.
        val commonBgDarkColor = ColorUtil.blendARGB(
            ColorUtil.argb(0.1f, 1f, 1f, 1f),
            appBgColor
        )
        //未配置颜色时，通过APP背景色判断是否为浅色或深色背景
        if (colorConfigValue.isNullOrEmpty()) {
            if (isAppBgLightColor) {
                return commonBgLightColor
            } else {
                return commonBgDarkColor
            }
        } else {
            // A configured value is parsed and returned whatever the app background is.
            return ColorUtil.parseColor(colorConfigValue)
        }
    }

    /**
     * 获取列表视图背景颜色
     */
    private fun getListBgColor(appBgColor: Int): Int {
        //判断APP背景色是否为浅色
        val isAppBgLightColor = ColorUtil.isLightColor(appBgColor)
        //判断属于浅色还是深色，然后增加对应不透明度
        val listBgLightColor = ColorUtil.argb(1f, 1f, 1f, 1f)
        // Same dark blend as getCommonBgColor, so on a dark app background B6 equals an unset B2
        // to B5.
        val listBgDarkColor = ColorUtil.blendARGB(
            ColorUtil.argb(0.1f, 1f, 1f, 1f),
            appBgColor
        )

        //通过APP背景色判断是否为浅色或深色背景
        if (isAppBgLightColor) {
            return listBgLightColor
        } else {
            return listBgDarkColor
        }

    }
}
