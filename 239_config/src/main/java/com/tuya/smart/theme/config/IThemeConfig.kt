/*
 * Declares the theme contract: load a theme from a JSON string, return the active theme or one of
 * the built-in light or dark themes, and resolve colors, foreground colors, fonts and dimensions
 * for a ThemeType.
 */
package com.tuya.smart.theme.config

import com.tuya.smart.theme.config.bean.ThemeBean
import com.tuya.smart.theme.config.type.ThemeType

interface IThemeConfig {
    fun loadTheme(configJson: String?)
    fun getThemeBean(): ThemeBean
    fun getDefaultLightThemeBean(): ThemeBean
    fun getDefaultDarkThemeBean(): ThemeBean
    fun getThemeColor(type: ThemeType): Int
    /**
     * Overloads that take a ThemeBean resolve against that bean instead of the currently loaded
     * one.
     */
    fun getThemeColor(type: ThemeType, themeBean: ThemeBean): Int
    fun getThemeForegroundColor(
        foregroundThemeType: ThemeType,
        backgroundThemeType: ThemeType
    ): Int

    fun getThemeForegroundColor(foregroundThemeType: ThemeType, bgColor: Int): Int
    fun getThemeForegroundColor(
        foregroundThemeType: ThemeType,
        backgroundThemeType: ThemeType,
        themeBean: ThemeBean
    ): Int

    fun getFont(type: ThemeType): String
    fun getDimen(type: ThemeType): Int
}
