package com.tuya.smart.theme.dynamic.resource

import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.theme.dynamic.resource.core.TyThemeRes

/**
 * Reads a view's styled attributes, letting the dynamic theme answer for attributes that name a
 * themed resource while the dynamic theme is on.
 */
object TyThemeViewHelper {

    @JvmStatic
    fun getColor(typedArray: TypedArray, index: Int, defValue: Int): Int {
        val resId = typedArray.getResourceId(index, 0)
        if (TyTheme.isDebug && resId != 0) {
            val themed = TyThemeRes.getColor(resId, null)
            if (themed != 0) {
                return themed
            }
        }
        return typedArray.getColor(index, defValue)
    }

    @JvmStatic
    fun getDrawable(typedArray: TypedArray, index: Int): Drawable? {
        val resId = typedArray.getResourceId(index, 0)
        if (TyTheme.isDebug && resId != 0) {
            TyThemeRes.getDrawable(resId, null)?.let { return it }
        }
        return typedArray.getDrawable(index)
    }
}
