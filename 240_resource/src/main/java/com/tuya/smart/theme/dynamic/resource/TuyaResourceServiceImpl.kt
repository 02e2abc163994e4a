/*
 * Answers color, dimension, color-state-list and drawable lookups by id from TyThemeRes, but only
 * while TyTheme.isDebug is true. Otherwise it returns 0, 0F or null without calling TyThemeRes.
 * The overloads that take no theme pass null as the theme. The two pixel methods derive integers
 * from the same float dimension by rounding it differently.
 */
package com.tuya.smart.theme.dynamic.resource

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import com.tuya.android.dynamic_resource_api.AbsTuyaResourceService
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.theme.dynamic.resource.core.TyThemeRes
import kotlin.math.ceil
import kotlin.math.floor

class TuyaResourceServiceImpl : AbsTuyaResourceService() {
    override fun getColor(id: Int): Int {
        if (!TyTheme.isDebug) {
            return 0
        }
        return TyThemeRes.getColor(id, null)
    }

    override fun getColor(id: Int, theme: Resources.Theme?): Int {
        if (!TyTheme.isDebug) {
            return 0
        }
        return TyThemeRes.getColor(id, theme)
    }

    override fun getDimension(id: Int): Float {
        if (!TyTheme.isDebug) {
            return 0F
        }
        return TyThemeRes.getDimension(id)
    }

    override fun getDimensionPixelSize(id: Int): Int {
        if (!TyTheme.isDebug) {
            return 0
        }
        // Rounds up, so 10.2 gives 11 and -2.5 gives -2.
        return ceil(TyThemeRes.getDimension(id).toDouble()).toInt()
    }

    override fun getDimensionPixelOffset(id: Int): Int {
        if (!TyTheme.isDebug) {
            return 0
        }
        // Rounds down, so 10.7 gives 10 and -2.5 gives -3.
        return floor(TyThemeRes.getDimension(id).toDouble()).toInt()
    }

    override fun getColorStateList(id: Int): ColorStateList? {
        if (!TyTheme.isDebug) {
            return null
        }
        return TyThemeRes.getColorStateList(id, null)
    }

    override fun getColorStateList(
        id: Int,
        theme: Resources.Theme?
    ): ColorStateList? {
        if (!TyTheme.isDebug) {
            return null
        }
        return TyThemeRes.getColorStateList(id, theme)
    }

    override fun getDrawable(id: Int): Drawable? {
        if (!TyTheme.isDebug) {
            return null
        }
        return TyThemeRes.getDrawable(id, null)
    }

    override fun getDrawable(
        id: Int,
        theme: Resources.Theme?
    ): Drawable? {
        if (!TyTheme.isDebug) {
            return null
        }
        return TyThemeRes.getDrawable(id, theme)
    }

}
