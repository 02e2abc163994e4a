/*
 * Each builder collects settings through chained calls that return the builder itself, and build()
 * then creates a new platform drawable from them. Container builders such as LayerDrawableBuilder,
 * StateListDrawableBuilder2 and TransitionDrawableBuilder take drawables already made by other
 * builders, which is how nested structures are put together. Some settings exist only from a given
 * API level; build() checks the running level and skips them or falls back. tintModeOf turns
 * integer mode codes into PorterDuff modes for both tinting builders.
 */
package com.tuya.smart.drawable.builder

import android.annotation.TargetApi
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.LevelListDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.RotateDrawable
import android.graphics.drawable.ScaleDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.TransitionDrawable
import android.os.Build
import android.view.Gravity

/*
 * Builders that make drawables in code from the values a drawable XML file holds; the theme's
 * dynamic resources rebuild resource drawables with them.
 */

private fun tintModeOf(value: Int): PorterDuff.Mode = when (value) {
    // Unlisted codes fall back to SRC_IN, which is also the tint mode both builders start with.
    3 -> PorterDuff.Mode.SRC_OVER
    5 -> PorterDuff.Mode.SRC_IN
    9 -> PorterDuff.Mode.SRC_ATOP
    14 -> PorterDuff.Mode.MULTIPLY
    15 -> PorterDuff.Mode.SCREEN
    16 -> PorterDuff.Mode.ADD
    else -> PorterDuff.Mode.SRC_IN
}

/** A shape (GradientDrawable) with solid, stroke, corners, size and gradient. */
class DrawableBuilder {
    private var shape = GradientDrawable.RECTANGLE
    /**
     * -1 means unset, and build() then uses innerRadiusRatio.
     */
    private var innerRadius = -1
    private var innerRadiusRatio = 3f
    /**
     * -1 means unset, and build() then uses thicknessRatio.
     */
    private var thickness = -1
    private var thicknessRatio = 9f
    private var useLevelForRing = false
    private var rotate = false
    private var tint: Int? = null
    private var tintMode = PorterDuff.Mode.SRC_IN
    /**
     * One radius for all corners, used only while cornerRadii is null.
     */
    private var cornerRadius = 0
    /**
     * Eight floats, one x/y pair per corner clockwise from top-left, in the layout
     * GradientDrawable.setCornerRadii expects.
     */
    private var cornerRadii: FloatArray? = null
    /**
     * -1 means that side has no intrinsic size.
     */
    private var width = -1
    private var height = -1
    private var solid: ColorStateList? = null
    private var strokeWidth = 0
    private var strokeColor: ColorStateList? = null
    private var dashWidth = 0
    private var dashGap = 0
    private var gradient = false
    private var gradientType = GradientDrawable.LINEAR_GRADIENT
    /**
     * In degrees. build() rounds it down to a multiple of 45 to choose an orientation.
     */
    private var angle = 0
    private var centerX = 0.5f
    private var centerY = 0.5f
    private var startColor: Int? = null
    private var centerColor: Int? = null
    private var endColor: Int? = null
    /**
     * Pixels or a fraction of the smaller side, as gradientRadiusIsFraction says.
     */
    private var gradientRadius = 0f
    private var gradientRadiusIsFraction = false
    private var useLevelForGradient = false

    fun rotate() = apply { rotate = true }
    fun shape(shape: Int) = apply { this.shape = shape }
    fun innerRadius(px: Int) = apply { innerRadius = px }
    fun innerRadiusRatio(ratio: Float) = apply { innerRadiusRatio = ratio }
    fun thickness(px: Int) = apply { thickness = px }
    fun thicknessRatio(ratio: Float) = apply { thicknessRatio = ratio }
    fun useLevelForRing(use: Boolean) = apply { useLevelForRing = use }
    fun tint(color: Int) = apply { tint = color }
    fun tintMode(mode: Int) = apply { tintMode = tintModeOf(mode) }
    /**
     * Setting one radius clears any per-corner radii. cornerRadii does not clear this value but
     * takes precedence in build().
     */
    fun cornerRadius(px: Int) = apply { cornerRadius = px; cornerRadii = null }
    fun cornerRadii(topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int) = apply {
        cornerRadii = floatArrayOf(
            topLeft.toFloat(), topLeft.toFloat(), topRight.toFloat(), topRight.toFloat(),
            bottomRight.toFloat(), bottomRight.toFloat(), bottomLeft.toFloat(), bottomLeft.toFloat()
        )
    }
    fun size(width: Int, height: Int) = apply { this.width = width; this.height = height }
    fun solidColorStateList(colors: ColorStateList) = apply { solid = colors }
    fun strokeWidth(px: Int) = apply { strokeWidth = px }
    fun strokeColorStateList(colors: ColorStateList) = apply { strokeColor = colors }
    fun dashWidth(px: Int) = apply { dashWidth = px }
    fun dashGap(px: Int) = apply { dashGap = px }
    fun gradient(enabled: Boolean) = apply { gradient = enabled }
    fun gradientType(type: Int) = apply { gradientType = type }
    fun linearGradient() = apply { gradientType = GradientDrawable.LINEAR_GRADIENT }
    fun angle(angle: Int) = apply { this.angle = angle }
    fun centerX(x: Float) = apply { centerX = x }
    fun centerY(y: Float) = apply { centerY = y }
    fun startColor(color: Int) = apply { startColor = color }
    fun centerColor(color: Int) = apply { centerColor = color }
    fun endColor(color: Int) = apply { endColor = color }
    /**
     * Each radius setter also sets the unit flag, so the last call decides whether build() reads
     * the value as pixels or as a fraction.
     */
    fun gradientRadiusInPixel(px: Int) = apply { gradientRadius = px.toFloat(); gradientRadiusIsFraction = false }
    fun gradientRadiusInFraction(fraction: Float) = apply { gradientRadius = fraction; gradientRadiusIsFraction = true }
    fun useLevelForGradient(use: Boolean) = apply { useLevelForGradient = use }

    fun build(): Drawable {
        // Only a fractional radius needs the subclass, because its pixel size is known only once
        // the bounds are set.
        val d = if (!gradientRadiusIsFraction) GradientDrawable() else object : GradientDrawable() {
            // A fraction scales with the shape's size, or with its bounds where no size is given.
            override fun onBoundsChange(r: Rect) {
                val w = if (width >= 0) width else r.width()
                val h = if (height >= 0) height else r.height()
                // For example, a fraction of 0.5 on a 200 by 100 shape gives a 50 px radius.
                gradientRadius = this@DrawableBuilder.gradientRadius * minOf(w, h)
                super.onBoundsChange(r)
            }
        }
        d.shape = shape
        // Ring sizes are set only from Android Q, where GradientDrawable has these setters; on
        // older devices the ring keeps the platform values.
        if (shape == GradientDrawable.RING && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // A pixel value of 0 or more wins over the ratio.
            if (innerRadius >= 0) d.innerRadius = innerRadius else d.innerRadiusRatio = innerRadiusRatio
            if (thickness >= 0) d.thickness = thickness else d.thicknessRatio = thicknessRatio
        }
        val radii = cornerRadii
        if (radii != null) d.cornerRadii = radii else d.cornerRadius = cornerRadius.toFloat()
        // An unset side is passed as -1, which means no intrinsic size along that axis.
        if (width >= 0 || height >= 0) d.setSize(width, height)
        // With a gradient on, the solid colour is not applied.
        if (gradient) {
            d.gradientType = gradientType
            d.setGradientCenter(centerX, centerY)
            // For a fractional radius this raw fraction is replaced once bounds arrive.
            if (gradientType == GradientDrawable.RADIAL_GRADIENT) d.gradientRadius = gradientRadius
            d.useLevel = useLevelForGradient
            // The angle is brought into 0..359 and then bucketed by 45: 90 gives 2 (BOTTOM_TOP),
            // -45 becomes 315 and gives 7 (TL_BR), and 100 also falls in bucket 2.
            d.orientation = when (((angle % 360) + 360) % 360 / 45) {
                1 -> GradientDrawable.Orientation.BL_TR
                2 -> GradientDrawable.Orientation.BOTTOM_TOP
                3 -> GradientDrawable.Orientation.BR_TL
                4 -> GradientDrawable.Orientation.RIGHT_LEFT
                5 -> GradientDrawable.Orientation.TR_BL
                6 -> GradientDrawable.Orientation.TOP_BOTTOM
                7 -> GradientDrawable.Orientation.TL_BR
                else -> GradientDrawable.Orientation.LEFT_RIGHT
            }
            // A missing start or end colour becomes 0. Without a center colour the gradient has
            // two stops instead of three.
            val start = startColor ?: 0
            val end = endColor ?: 0
            d.colors = centerColor?.let { intArrayOf(start, it, end) } ?: intArrayOf(start, end)
        } else {
            solid?.let { d.color = it }
        }
        // A stroke is drawn only when a colour list was given. Its width, dash width and dash gap
        // default to 0.
        strokeColor?.let { d.setStroke(strokeWidth, it, dashWidth.toFloat(), dashGap.toFloat()) }
        // A single colour is wrapped in a ColorStateList, so the tint is the same in every state.
        tint?.let { d.setTintList(ColorStateList.valueOf(it)); d.setTintMode(tintMode) }
        return d
    }
}

/** A StateListDrawable of drawables added with their state sets. */
class StateListDrawableBuilder2 {
    /**
     * StateListDrawable uses the first entry whose states match, so specific states must be added
     * before a catch-all.
     */
    private val items = ArrayList<Pair<IntArray, Drawable>>()
    fun addState(drawable: Drawable, states: IntArray) = apply { items.add(states to drawable) }
    fun build(): Drawable = StateListDrawable().apply { items.forEach { addState(it.first, it.second) } }
}

/** A ColorStateList of colours added with their state sets. */
class ColorStateListBuilder {
    /**
     * Two parallel lists that addState keeps aligned by index. build() pairs them again, and the
     * first matching state wins.
     */
    private val states = ArrayList<IntArray>()
    private val colors = ArrayList<Int>()
    fun addState(color: Int, state: IntArray) = apply { states.add(state); colors.add(color) }
    fun build(): ColorStateList = ColorStateList(states.toTypedArray(), colors.toIntArray())
}

/** A LayerDrawable; inset, gravity and size calls apply to the layer added last. */
class LayerDrawableBuilder {
    /**
     * Settings for one layer: insets of 0, NO_GRAVITY and sizes of -1 mean nothing was set.
     */
    private class Layer(val drawable: Drawable) {
        var left = 0; var top = 0; var right = 0; var bottom = 0
        var start = 0; var end = 0
        var gravity = Gravity.NO_GRAVITY
        var width = -1; var height = -1
    }
    private val layers = ArrayList<Layer>()
    fun add(drawable: Drawable) = apply { layers.add(Layer(drawable)) }
    /**
     * last() throws if add has not been called, so each setter must come after the add it belongs
     * to.
     */
    fun insetLeft(px: Int) = apply { layers.last().left = px }
    fun insetTop(px: Int) = apply { layers.last().top = px }
    fun insetRight(px: Int) = apply { layers.last().right = px }
    fun insetBottom(px: Int) = apply { layers.last().bottom = px }
    fun insetStart(px: Int) = apply { layers.last().start = px }
    fun insetEnd(px: Int) = apply { layers.last().end = px }
    fun gravity(gravity: Int) = apply { layers.last().gravity = gravity }
    fun width(px: Int) = apply { layers.last().width = px }
    fun height(px: Int) = apply { layers.last().height = px }
    fun build(): Drawable {
        val d = LayerDrawable(layers.map { it.drawable }.toTypedArray())
        layers.forEachIndexed { i, l ->
            d.setLayerInset(i, l.left, l.top, l.right, l.bottom)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Set only when non-zero, so an unset start or end does not replace the left or
                // right inset with 0.
                if (l.start != 0) d.setLayerInsetStart(i, l.start)
                if (l.end != 0) d.setLayerInsetEnd(i, l.end)
                d.setLayerGravity(i, l.gravity)
                // -1 on a side leaves that side to the layer's own size.
                d.setLayerSize(i, l.width, l.height)
            }
        }
        return d
    }
}

/** A LevelListDrawable of levels with their ranges. */
class LevelListDrawableBuilder {
    /**
     * min and max start at 0, so a Level added without setting them matches only level 0.
     */
    class Level(val drawable: Drawable) {
        var min = 0
        var max = 0
    }
    private val levels = ArrayList<Level>()
    fun addLevel(level: Level) = apply { levels.add(level) }
    fun build(): Drawable = LevelListDrawable().apply { levels.forEach { addLevel(it.min, it.max, it.drawable) } }
}

/**
 * Wraps one drawable in a ClipDrawable, which by default clips from the start edge horizontally.
 */
class ClipDrawableBuilder {
    private var drawable: Drawable? = null
    private var gravity = Gravity.START
    private var orientation = ClipDrawable.HORIZONTAL
    fun drawable(drawable: Drawable) = apply { this.drawable = drawable }
    fun gravity(gravity: Int) = apply { this.gravity = gravity }
    fun clipOrientation(orientation: Int) = apply { this.orientation = orientation }
    fun build(): Drawable = ClipDrawable(drawable, gravity, orientation)
}

class InsetDrawableBuilder {
    private var drawable: Drawable? = null
    private var px = intArrayOf(0, 0, 0, 0)
    /**
     * When set, the fractions are used instead of the pixel insets from Android P.
     */
    private var fraction: FloatArray? = null
    fun drawable(drawable: Drawable) = apply { this.drawable = drawable }
    /**
     * inset() clears any fractions. insetFraction keeps the pixel insets, which serve as the
     * fallback on devices older than P.
     */
    fun inset(left: Int, top: Int, right: Int, bottom: Int) = apply { px = intArrayOf(left, top, right, bottom); fraction = null }
    fun insetFraction(left: Float, top: Float, right: Float, bottom: Float) = apply { fraction = floatArrayOf(left, top, right, bottom) }
    @TargetApi(Build.VERSION_CODES.P)
    fun build(): Drawable {
        val f = fraction
        // On devices older than P, a fractional inset becomes the stored pixel insets, which are 0
        // unless inset() was called before insetFraction.
        return if (f != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) InsetDrawable(drawable, f[0], f[1], f[2], f[3])
        else InsetDrawable(drawable, px[0], px[1], px[2], px[3])
    }
}

class ColorDrawableBuilder {
    private var color = 0
    fun color(color: Int) = apply { this.color = color }
    fun build(): Drawable = ColorDrawable(color)
}

/** A BitmapDrawable drawn from the given source drawable. */
class BitmapDrawableBuilder {
    private var source: Drawable? = null
    /**
     * -1 means no tiling on that axis.
     */
    private var tileModeX: Int = -1
    private var tileModeY: Int = -1
    private var autoMirrored = false
    private var antialias = false
    private var mipMap = false
    private var dither = false
    private var filter = true
    private var gravity = Gravity.FILL
    private var tint: Int? = null
    private var tintMode = PorterDuff.Mode.SRC_IN
    fun drawable(drawable: Drawable) = apply { source = drawable }
    fun tileModeX(mode: Int) = apply { tileModeX = mode }
    fun tileModeY(mode: Int) = apply { tileModeY = mode }
    fun isAutoMirrored(mirrored: Boolean) = apply { autoMirrored = mirrored }
    fun antialias(on: Boolean) = apply { antialias = on }
    fun mipMap(on: Boolean) = apply { mipMap = on }
    fun dither(on: Boolean) = apply { dither = on }
    fun filter(on: Boolean) = apply { filter = on }
    fun gravity(gravity: Int) = apply { this.gravity = gravity }
    fun tint(color: Int) = apply { tint = color }
    fun tintMode(mode: Int) = apply { tintMode = tintModeOf(mode) }

    /**
     * Codes 0 to 2 select CLAMP, REPEAT and MIRROR. Any other code, including the -1 default,
     * gives null, which turns tiling off on that axis.
     */
    private fun tileMode(value: Int): Shader.TileMode? = when (value) {
        0 -> Shader.TileMode.CLAMP
        1 -> Shader.TileMode.REPEAT
        2 -> Shader.TileMode.MIRROR
        else -> null
    }

    fun build(): Drawable {
        // With no source, an empty ColorDrawable is drawn.
        val src = source ?: ColorDrawable()
        // A BitmapDrawable's bitmap is reused as it is. Any other drawable is drawn once into a
        // new bitmap at its intrinsic size.
        val bitmap = if (src is BitmapDrawable && src.bitmap != null) src.bitmap else {
            // A drawable with no intrinsic size, such as a plain colour, is drawn into a 1 by 1
            // bitmap, which tiling or FILL gravity then spreads.
            val w = if (src.intrinsicWidth > 0) src.intrinsicWidth else 1
            val h = if (src.intrinsicHeight > 0) src.intrinsicHeight else 1
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also {
                val canvas = Canvas(it)
                // The bounds must be set before draw, since a drawable with empty bounds draws
                // nothing.
                src.setBounds(0, 0, w, h)
                src.draw(canvas)
            }
        }
        val d = BitmapDrawable(null, bitmap)
        d.setTileModeXY(tileMode(tileModeX), tileMode(tileModeY))
        d.isAutoMirrored = autoMirrored
        d.setAntiAlias(antialias)
        d.setMipMap(mipMap)
        @Suppress("DEPRECATION")
        d.setDither(dither)
        d.isFilterBitmap = filter
        d.gravity = gravity
        tint?.let { d.setTintList(ColorStateList.valueOf(it)); d.setTintMode(tintMode) }
        return d
    }
}

class ScaleDrawableBuilder {
    private var drawable: Drawable? = null
    private var gravity = Gravity.START
    /**
     * -1 leaves that axis unscaled.
     */
    private var scaleWidth = -1f
    private var scaleHeight = -1f
    /**
     * ScaleDrawable draws nothing at level 0, so level() must be set for the child to show.
     */
    private var level = 0
    fun drawable(drawable: Drawable) = apply { this.drawable = drawable }
    fun scaleGravity(gravity: Int) = apply { this.gravity = gravity }
    fun scaleWidth(scale: Float) = apply { scaleWidth = scale }
    fun scaleHeight(scale: Float) = apply { scaleHeight = scale }
    fun level(level: Int) = apply { this.level = level }
    fun build(): Drawable = ScaleDrawable(drawable, gravity, scaleWidth, scaleHeight).apply { setLevel(level) }
}

class RotateDrawableBuilder {
    private var drawable: Drawable? = null
    private var from = 0f
    private var to = 360f
    private var pivotX = 0.5f
    private var pivotY = 0.5f
    private var relative = true
    fun drawable(drawable: Drawable) = apply { this.drawable = drawable }
    fun degree(from: Float, to: Float) = apply { this.from = from; this.to = to }
    fun pivot(x: Float, y: Float) = apply { pivotX = x; pivotY = y }
    fun applyRelative(relative: Boolean) = apply { this.relative = relative }
    /**
     * Before Android M, RotateDrawable has no public setters, so the child is returned unrotated,
     * or an empty ColorDrawable when none was given.
     */
    fun build(): Drawable = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) drawable ?: ColorDrawable() else RotateDrawable().also {
        it.drawable = drawable
        it.fromDegrees = from
        it.toDegrees = to
        it.isPivotXRelative = relative
        it.isPivotYRelative = relative
        // Pivot values are fractions of the bounds while relative is true, which is the default
        // with the centre at 0.5; otherwise they are pixels.
        it.pivotX = pivotX
        it.pivotY = pivotY
    }
}

class TransitionDrawableBuilder {
    private val drawables = ArrayList<Drawable>()
    fun addDrawable(drawable: Drawable) = apply { drawables.add(drawable) }
    /**
     * TransitionDrawable needs at least two drawables and fades from the first added to the
     * second.
     */
    fun build(): Drawable = TransitionDrawable(drawables.toTypedArray())
}

class RippleDrawableBuilder {
    private var color: ColorStateList? = null
    private var radius = -1
    private var drawable: Drawable? = null
    fun colorStateList(color: ColorStateList?) = apply { this.color = color }
    fun radius(px: Int) = apply { radius = px }
    fun drawable(drawable: Drawable) = apply { this.drawable = drawable }
    /**
     * Without a colour list a fixed default colour is used. The mask is null, so the content
     * drawable bounds the ripple, and with no content it is unbounded.
     */
    fun build(): Drawable = RippleDrawable(color ?: ColorStateList.valueOf(0x33000000), drawable, null).also {
        // A negative radius keeps the platform's automatic radius. setRadius exists only from
        // Android M.
        if (radius >= 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) it.radius = radius
    }
}
