/*
 * Gives one access point for theme features. It hands color blending, main-color blending, font
 * config and tool-box calls to default implementations. It also adds helpers that resolve
 * resources through a Context and serialize the current theme to JSON.
 */
package com.tuya.smart.theme

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.tuya.smart.theme.config.ThemeConfig
import com.tuya.smart.theme.core.color.ColorBackgroundBlender
import com.tuya.smart.theme.core.color.ColorMainBlender
import com.tuya.smart.theme.core.color.IColorBackgroundBlender
import com.tuya.smart.theme.core.color.IColorMainBlender
import com.tuya.smart.theme.core.extension.IThemeToolBox
import com.tuya.smart.theme.core.extension.ThemeToolBox
import com.tuya.smart.theme.core.font.FontConfigGetter
import com.tuya.smart.theme.core.font.IFontConfigGetter

object TyTheme : IColorBackgroundBlender by ColorBackgroundBlender(),
    IColorMainBlender by ColorMainBlender(), IFontConfigGetter by FontConfigGetter(),
    IThemeToolBox by ThemeToolBox() {

    var isDebug = false

    fun getColor(context: Context, @ColorRes colorId: Int): Int {
        // ContextCompat resolves the color through the given context, so theme-dependent color
        // resources follow that context's theme.
        return ContextCompat.getColor(context, colorId)
    }

    fun getDimen(context: Context, @DimenRes dimenId: Int): Float {
        // getDimension returns the value already converted to pixels as an unrounded float, so
        // 16dp at density 2.0 gives 32.0.
        return context.resources.getDimension(dimenId)
    }

    /**
     * Serializes whatever ThemeConfig.getThemeBean() holds at call time, so the result reflects the
     * last loaded theme.
     */
    fun getThemeConfigJson(): String {
        return JSON.toJSONString(ThemeConfig.getThemeBean())
    }

}
