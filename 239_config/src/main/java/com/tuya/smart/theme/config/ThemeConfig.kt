/*
 * A single shared theme object that holds one ThemeBean. On first use it installs the default
 * light theme, and loadTheme can later replace it with a bean parsed from JSON. Every color,
 * foreground, font and dimension lookup is handed to a matching transformer, together with either
 * the stored bean or a caller-supplied one.
 */
package com.tuya.smart.theme.config

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.tuya.smart.theme.config.bean.ColorAlphaBean
import com.tuya.smart.theme.config.bean.ColorBean
import com.tuya.smart.theme.config.bean.CornerBean
import com.tuya.smart.theme.config.bean.FontBean
import com.tuya.smart.theme.config.bean.ThemeBean
import com.tuya.smart.theme.config.core.DimenTransformer
import com.tuya.smart.theme.config.core.FontTransformer
import com.tuya.smart.theme.config.core.ThemeColorTransformer
import com.tuya.smart.theme.config.core.ThemeForegroundColorTransformer
import com.tuya.smart.theme.config.type.CornerType
import com.tuya.smart.theme.config.type.ThemeType
import java.util.Locale

object ThemeConfig:IThemeConfig {


    /**
     * Assigned by the init block before any member can be reached, so lookups never see it
     * uninitialized.
     */
    private lateinit var themeBean: ThemeBean

    init {
        loadTheme(null)
    }

    override fun loadTheme(configJson: String?) {
        // Both null and "" select the default light theme, which is built fresh on each call; the
        // dark default is never chosen here. Any other string is parsed by fastjson, and if
        // parsing throws, the assignment never happens and the previous bean stays in place.
        themeBean=if (configJson.isNullOrEmpty()){
            getDefaultLightThemeBean()
        }else{
            JSON.parseObject(configJson, ThemeBean::class.java, Feature.DisableSpecialKeyDetect)
        }
    }

    /**
     * Returns the stored instance itself, so changes made to it are seen by later lookups.
     */
    override fun getThemeBean(): ThemeBean = themeBean
    //默认浅色主题
    override fun getDefaultLightThemeBean(): ThemeBean = ThemeBean(ColorBean("#F8F8F8",
        "#FFFFFF",
        "#FFFFFF",
        "#FFFFFF",
        "#FFFFFF",
        "",
        "#FF5A28",
        "#FF4444",
        "#00CC99",
        "#1989FA",
        "#FF5A28"),
        FontBean("", ""),
        ColorAlphaBean(0.9f, 0.7f, 0.5f, 0.3f, 0.7f, 0.2f, 0.1f, 0.4f),
        CornerBean(
            CornerType.ANGLE.name.lowercase(Locale.getDefault()),
            CornerType.ANGLE.name.lowercase(Locale.getDefault()),
            CornerType.ANGLE.name.lowercase(Locale.getDefault())))
    //默认深色主题
    override fun getDefaultDarkThemeBean(): ThemeBean = ThemeBean(ColorBean("#000000",
        "#1A1A1A",
        "#1A1A1A",
        "#1A1A1A",
        "#1A1A1A",
        "",
        "#FF5A28",
        "#FF4444",
        "#00CC99",
        "#1989FA",
        "#FF5A28"),
        FontBean("", ""),
        ColorAlphaBean(1.0f, 0.7f, 0.5f, 0.3f, 1.0f, 0.2f, 0.1f, 0.7f),
        CornerBean(
            CornerType.ANGLE.name.lowercase(Locale.getDefault()),
            CornerType.ANGLE.name.lowercase(Locale.getDefault()),
            CornerType.ANGLE.name.lowercase(Locale.getDefault())))

    /**
     * Resolves against the currently loaded theme.
     */
    override fun getThemeColor(type: ThemeType): Int = ThemeColorTransformer.getColor(type,
        themeBean)

    /**
     * The parameter shadows the field, so the caller's bean is used and the stored theme is
     * ignored.
     */
    override fun getThemeColor(type: ThemeType, themeBean: ThemeBean): Int = ThemeColorTransformer.getColor(type, themeBean)

    override fun getThemeForegroundColor(
        foregroundThemeType: ThemeType,
        backgroundThemeType: ThemeType
    ): Int = ThemeForegroundColorTransformer.getColor(foregroundThemeType, backgroundThemeType, themeBean)

    /**
     * Takes the background as a color int, for backgrounds that are not a ThemeType.
     */
    override fun getThemeForegroundColor(foregroundThemeType: ThemeType, bgColor: Int): Int = ThemeForegroundColorTransformer.getColor(foregroundThemeType, bgColor, themeBean)

    override fun getThemeForegroundColor(
        foregroundThemeType: ThemeType,
        backgroundThemeType: ThemeType,
        themeBean: ThemeBean
    ): Int = ThemeForegroundColorTransformer.getColor(foregroundThemeType, backgroundThemeType, themeBean)

    /**
     * Both font and dimension lookups read from the loaded theme only.
     */
    override fun getFont(type: ThemeType): String = FontTransformer.getFont(type,themeBean)
    override fun getDimen(type: ThemeType): Int  = DimenTransformer.getDimen(type,themeBean)

    interface IConfigDataFetcher {
        fun load(): String
    }
}
