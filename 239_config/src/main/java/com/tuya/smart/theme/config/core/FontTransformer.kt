/*
 * Returns the theme's app or bold font string for the two font types, and an empty string when
 * that font is null or the type is any other.
 */
package com.tuya.smart.theme.config.core

import com.tuya.smart.theme.config.bean.ThemeBean
import com.tuya.smart.theme.config.type.ThemeType

object FontTransformer {

    fun getFont(type: ThemeType, themeBean: ThemeBean): String {
        return when (type) {
            ThemeType.APP_FONT -> themeBean.font.appFont ?: ""
            ThemeType.APP_BOLD_FONT -> themeBean.font.appBoldFont ?: ""
            else -> ""
        }
    }
}
