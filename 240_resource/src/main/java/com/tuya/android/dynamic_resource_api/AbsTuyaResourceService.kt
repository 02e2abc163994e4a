/*
 * Declares themed versions of the Resources lookups, keyed by resource id, as an abstract
 * MicroService for an implementation to provide. Colours, colour state lists and drawables also
 * have an overload that takes an optional Resources.Theme.
 */
package com.tuya.android.dynamic_resource_api

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import com.tuya.smart.api.service.MicroService

/**
 * Answers resource lookups with themed values; 0 or null means "no themed value, use the
 * packaged resource".
 */
abstract class AbsTuyaResourceService : MicroService() {
    abstract fun getColor(id: Int): Int
    abstract fun getColor(id: Int, theme: Resources.Theme?): Int
    abstract fun getDimension(id: Int): Float
    abstract fun getDimensionPixelSize(id: Int): Int
    abstract fun getDimensionPixelOffset(id: Int): Int
    abstract fun getColorStateList(id: Int): ColorStateList?
    abstract fun getColorStateList(id: Int, theme: Resources.Theme?): ColorStateList?
    abstract fun getDrawable(id: Int): Drawable?
    abstract fun getDrawable(id: Int, theme: Resources.Theme?): Drawable?
}
