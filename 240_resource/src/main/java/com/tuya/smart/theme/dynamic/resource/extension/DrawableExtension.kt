/*
 * Builds Android Drawable objects from a parsed element tree, with one extension function on
 * DrawableAssembler per element kind. Each assembler creates a builder, reads the element's
 * name/value attribute strings, resolves them through OptToolBox into pixels, colors, gravity,
 * floats, ids or referenced drawables, and ends with build(). Container kinds (selector,
 * layer-list, level-list, transition, ripple) walk their "item" children through itemAssemble,
 * which can recurse into assemble for nested elements. A shape element sends its corners, solid,
 * size, stroke and gradient children to property builders that all change the same DrawableBuilder
 * before it is built. Several assemblers put in a transparent ColorDrawable when no child drawable
 * can be resolved.
 */
package com.tuya.smart.theme.dynamic.resource.extension

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.StateSet
import com.tuya.smart.drawable.builder.BitmapDrawableBuilder
import com.tuya.smart.drawable.builder.ClipDrawableBuilder
import com.tuya.smart.drawable.builder.ColorDrawableBuilder
import com.tuya.smart.drawable.builder.DrawableBuilder
import com.tuya.smart.drawable.builder.InsetDrawableBuilder
import com.tuya.smart.drawable.builder.LayerDrawableBuilder
import com.tuya.smart.drawable.builder.LevelListDrawableBuilder
import com.tuya.smart.drawable.builder.RippleDrawableBuilder
import com.tuya.smart.drawable.builder.RotateDrawableBuilder
import com.tuya.smart.drawable.builder.ScaleDrawableBuilder
import com.tuya.smart.drawable.builder.StateListDrawableBuilder2
import com.tuya.smart.drawable.builder.TransitionDrawableBuilder
import com.tuya.smart.theme.dynamic.resource.bean.Attribute
import com.tuya.smart.theme.dynamic.resource.bean.Element
import com.tuya.smart.theme.dynamic.resource.core.DrawableAssembler
import com.tuya.smart.theme.dynamic.resource.core.OptToolBox

/**
 * Tags matched by isUnsupportedElement; the match is exact and case-sensitive against element.tag.
 */
private val UNSUPPORTED_ELEMENT = listOf("animated-rotate", "animation-list", "animated-selector")

/**
 * True only when the tag equals one of the three UNSUPPORTED_ELEMENT entries; no attributes or
 * children are looked at.
 */
internal fun DrawableAssembler.isUnsupportedElement(element: Element): Boolean {
    return UNSUPPORTED_ELEMENT.contains(element.tag)
}

/**
 * Adds one state entry per "item" child, in document order; non-item children are ignored.
 */
internal fun DrawableAssembler.stateListDrawableAssemble(
    context: Context,
    element: Element,
    theme: Resources.Theme?
): Drawable {
    val builder = StateListDrawableBuilder2()
    element.children.forEach {
        if (it.tag == "item") {
            val drawable = itemAssemble(context, it, theme)
            // A state array is built only if some attribute name contains "state_". In that case
            // every attribute except drawable and color becomes an "attr" id, negated unless its
            // value parses as true. Example: state_pressed="true" and state_enabled="false" give
            // [id(pressed), -id(enabled)]. Items with no state attribute get WILD_CARD.
            var states = it.attributes.find { attr ->
                attr.name.contains("state_")
            }?.let { _ ->
                it.attributes
                    .filter { attr ->
                        !(attr.name == "drawable" || attr.name == "color")
                    }
                    .map { attr ->
                        // A negative state id matches when that state is absent
                        OptToolBox.optId(context, attr.name, "attr").let { id ->
                            if (attr.value.toBoolean()) {
                                id
                            } else {
                                -id
                            }
                        }
                    }
                    .toIntArray()
            } ?: StateSet.WILD_CARD
            // An item whose drawable resolves to null is dropped together with its state array.
            if (drawable != null) {
                builder.addState(drawable, states)
            }
        }
    }
    return builder.build()
}


/**
 * Adds one layer per "item" child in document order, then applies that item's attributes right
 * after add(). Unknown attribute names are ignored.
 */
internal fun DrawableAssembler.layerListDrawableAssemble(
    context: Context,
    element: Element,
    theme: Resources.Theme?
): Drawable {
    val builder = LayerDrawableBuilder()
    element.children.forEach {
        if (it.tag == "item") {
            val drawable = itemAssemble(context, it, theme)
            if (drawable != null) {
                builder.add(drawable)
                // start, end and gravity are applied only on API 23 and up; on older devices they
                // are skipped without error, while left/top/right/bottom/width/height always
                // apply.
                it.attributes.forEach { attr ->
                    when (attr.name) {
                        "left" -> builder.insetLeft(OptToolBox.optPx(context, attr.value))
                        "top" -> builder.insetTop(OptToolBox.optPx(context, attr.value))
                        "right" -> builder.insetRight(OptToolBox.optPx(context, attr.value))
                        "bottom" -> builder.insetBottom(OptToolBox.optPx(context, attr.value))
                        "start" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) builder.insetStart(
                            OptToolBox.optPx(
                                context,
                                attr.value
                            )
                        )

                        "end" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) builder.insetEnd(
                            OptToolBox.optPx(
                                context,
                                attr.value
                            )
                        )

                        "gravity" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) builder.gravity(
                            OptToolBox.optGravity(attr.value)
                        )

                        "width" -> builder.width(OptToolBox.optPx(context, attr.value))
                        "height" -> builder.height(OptToolBox.optPx(context, attr.value))
                    }
                }
            }
        }
    }
    return builder.build()
}

/**
 * Adds one Level per "item" child whose drawable resolves. minLevel/maxLevel stay at the Level
 * defaults when absent. They are parsed with toInt, so a non-integer value throws
 * NumberFormatException.
 */
internal fun DrawableAssembler.levelListDrawableAssemble(
    context: Context,
    element: Element,
    theme: Resources.Theme?
): Drawable {
    val builder = LevelListDrawableBuilder()
    element.children.forEach {
        if (it.tag == "item") {
            val drawable = itemAssemble(context, it, theme)
            if (drawable != null) {
                val level = LevelListDrawableBuilder.Level(drawable)
                it.attributes.forEach { attr ->
                    when (attr.name) {
                        "minLevel" -> level.min = attr.value.toInt()
                        "maxLevel" -> level.max = attr.value.toInt()
                    }
                }
                builder.addLevel(level)
            }
        }
    }
    return builder.build()
}


/**
 * Applies the shape element's own attributes first and then its child elements, so the child
 * property builders run after shape, ring and tint settings are in place.
 */
internal fun DrawableAssembler.shapeDrawableAssemble(
    context: Context,
    element: Element, theme: Resources.Theme?
): Drawable {
    val drawableBuilder = DrawableBuilder()
    drawableBuilder.rotate()
    // shape and tintMode must be plain integer strings because they go through toInt. tint and
    // tintMode are applied only on API 21 and up, and a tint that cannot be resolved becomes 0.
    element.attributes.forEach {
        when (it.name) {
            "shape" -> drawableBuilder.shape(it.value.toInt())
            "innerRadius" -> drawableBuilder.innerRadius(OptToolBox.optPx(context, it.value))
            "innerRadiusRatio" -> drawableBuilder.innerRadiusRatio(it.value.toFloat())
            "thickness" -> drawableBuilder.thickness(OptToolBox.optPx(context, it.value))
            "thicknessRatio" -> drawableBuilder.thicknessRatio(it.value.toFloat())
            "useLevel" -> drawableBuilder.useLevelForRing(it.value.toBoolean())
            "tint" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) drawableBuilder.tint(
                OptToolBox.optColor(
                    context,
                    it.value,
                    theme
                )?.defaultColor ?: 0
            )
            "tintMode" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) drawableBuilder.tintMode(
                it.value.toInt()
            )
        }
    }
    // Children are dispatched by tag in document order; any other tag is ignored.
    element.children.forEach {
        when (it.tag) {
            "corners" -> cornerPropertyBuilder(context, it.attributes, drawableBuilder)
            "solid" -> solidPropertyBuilder(context, it.attributes, drawableBuilder, theme)
            "size" -> sizePropertyBuilder(context, it.attributes, drawableBuilder)
            "stroke" -> strokePropertyBuilder(context, it.attributes, drawableBuilder, theme)
            "gradient" -> gradientPropertyBuilder(context, it.attributes, drawableBuilder, theme)
        }
    }
    return drawableBuilder.build()
}


/**
 * Turns on the gradient, then maps each attribute onto the builder. A color that cannot be
 * resolved leaves that builder color unchanged.
 */
internal fun DrawableAssembler.gradientPropertyBuilder(
    context: Context,
    attributes: Array<Attribute>,
    builder: DrawableBuilder,
    theme: Resources.Theme?
) {
    builder.gradient(true)
    attributes.forEach {
        when (it.name) {
            "type" -> builder.gradientType(it.value.toInt())
            "startColor" -> {
                OptToolBox.optColor(context, it.value, theme)?.run {
                    builder.startColor(defaultColor)
                }
            }

            "useLevel" -> builder.useLevelForGradient(it.value.toBoolean())
            "angle" -> builder.angle(it.value.toFloat().toInt())
            "gradientRadius" -> {
                // Only values containing "dip" are treated as a pixel radius, for example "10dip"
                // through optPx; anything else goes to optFloat as a fraction.
                if (it.value.contains("dip")) {
                    builder.gradientRadiusInPixel(OptToolBox.optPx(context, it.value))
                } else {
                    builder.gradientRadiusInFraction(OptToolBox.optFloat(it.value))
                }
            }

            "centerX" -> builder.centerX(OptToolBox.optFloat(it.value))
            "centerY" -> builder.centerY(OptToolBox.optFloat(it.value))
            "centerColor" -> {
                OptToolBox.optColor(context, it.value, theme)?.run {
                    builder.centerColor(defaultColor)
                }
            }

            "endColor" -> {
                OptToolBox.optColor(context, it.value, theme)?.run {
                    builder.endColor(defaultColor)
                }
            }
        }
    }
    // With no "type" attribute, linearGradient() is called after the loop as the default.
    attributes.find {
        it.name == "type"
    } ?: builder.linearGradient()
}

/**
 * Maps stroke width, dash width and dash gap to pixels. The color is passed as a full
 * ColorStateList and is skipped when it cannot be resolved.
 */
internal fun DrawableAssembler.strokePropertyBuilder(
    context: Context,
    attributes: Array<Attribute>,
    builder: DrawableBuilder,
    theme: Resources.Theme?
) {
    attributes.forEach {
        when (it.name) {
            "width" -> builder.strokeWidth(OptToolBox.optPx(context, it.value))
            "dashWidth" -> builder.dashWidth(OptToolBox.optPx(context, it.value))
            "dashGap" -> builder.dashGap(OptToolBox.optPx(context, it.value))
            "color" -> {
                OptToolBox.optColor(context, it.value, theme)?.run {
                    builder.strokeColorStateList(this)
                }
            }
        }
    }
}

/**
 * Only the first attribute is examined: if it is not "color", nothing is set, even when a color
 * attribute comes later. Example: [foo, color] sets no solid color.
 */
internal fun DrawableAssembler.solidPropertyBuilder(
    context: Context,
    attributes: Array<Attribute>,
    builder: DrawableBuilder,
    theme: Resources.Theme?
) {
    if (attributes.isEmpty()) {
        return
    }
    val first = attributes[0]
    if (first.name != "color") {
        return
    }
    OptToolBox.optColor(context, first.value, theme)?.run {
        builder.solidColorStateList(this)
    }
}


/**
 * A dimension that is not given is passed as 0. Example: only width="24dp" gives size(px(24dp),
 * 0).
 */
internal fun DrawableAssembler.sizePropertyBuilder(
    context: Context,
    attributes: Array<Attribute>,
    builder: DrawableBuilder
) {
    var width = 0
    var height = 0
    attributes.forEach{
        when (it.name) {
            "width" -> width = OptToolBox.optPx(context, it.value)
            "height" -> height = OptToolBox.optPx(context, it.value)
        }
    }
    builder.size(width, height)
}


/**
 * Collects the uniform radius and the four per-corner radii in one pass, then makes a single call
 * to the builder.
 */
internal fun DrawableAssembler.cornerPropertyBuilder(
    context: Context,
    attributes: Array<Attribute>,
    builder: DrawableBuilder
) {
    var hasRadius = false
    var radius = 0

    var topLeftRadius: Int? = null
    var topRightRadius: Int? = null
    var bottomRightRadius: Int? = null
    var bottomLeftRadius: Int? = null
    attributes.forEach {
        when (it.name) {
            "radius" -> {
                hasRadius = true
                radius = OptToolBox.optPx(context, it.value)
            }

            "topLeftRadius" -> topLeftRadius = OptToolBox.optPx(context, it.value)
            "topRightRadius" -> topRightRadius = OptToolBox.optPx(context, it.value)
            "bottomRightRadius" -> bottomRightRadius = OptToolBox.optPx(context, it.value)
            "bottomLeftRadius" -> bottomLeftRadius = OptToolBox.optPx(context, it.value)
        }
    }
    // Each per-corner value overrides "radius" whatever order they come in. Corners left unset
    // take "radius", or 0 without it.
    if (hasRadius && topLeftRadius == null && topRightRadius == null &&
        bottomRightRadius == null && bottomLeftRadius == null
    ) {
        // Uniform radius is used only when "radius" was given and no corner was. Example:
        // radius="8dp" with topLeftRadius="0dp" takes the else branch and gives cornerRadii(0, r,
        // r, r). With no attributes at all, the result is cornerRadii(0, 0, 0, 0).
        builder.cornerRadius(radius)
    } else {
        builder.cornerRadii(
            topLeftRadius ?: radius,
            topRightRadius ?: radius,
            bottomRightRadius ?: radius,
            bottomLeftRadius ?: radius
        )
    }
}


/**
 * Resolves the drawable for an item, or for a wrapper such as clip or inset. A "drawable"
 * attribute wins; otherwise only the first child element is assembled and later children are
 * ignored; otherwise the element's own color attribute becomes a ColorDrawable. Null comes only
 * from the first two paths.
 */
internal fun DrawableAssembler.itemAssemble(
    context: Context,
    element: Element, theme: Resources.Theme?
): Drawable? {
    val drawableAttribute = element.attributes.find { it.name == "drawable" }
    val drawable = if (drawableAttribute != null) {
        OptToolBox.optDrawable(context, drawableAttribute.value, theme)
    } else if (element.children.isNotEmpty()) {
        assemble(context, element.children.first(), theme)
    } else {
        colorDrawableAssemble(context, element, theme)
    }
    return drawable
}


/**
 * The wrapped drawable is resolved before the attributes are read. Unknown attribute names are
 * ignored.
 */
internal fun DrawableAssembler.clipDrawableAssemble(
    context: Context,
    element: Element,
    theme: Resources.Theme?
): Drawable {
    val builder = ClipDrawableBuilder()
    val drawable = itemAssemble(context, element, theme)
    element.attributes.forEach {
        // clipOrientation drops "0x" and parses the rest as a decimal int, so "0x2" becomes 2.
        when (it.name) {
            "clipOrientation" -> builder.clipOrientation(it.value.replace("0x", "").toInt())
            "gravity" -> builder.gravity(OptToolBox.optGravity(it.value))
        }
    }
    // A null drawable is replaced by a transparent placeholder, so the builder always receives
    // one.
    if (drawable != null) {
        builder.drawable(drawable)
    } else {
        builder.drawable(createSpaceDrawable())
    }
    return builder.build()
}

/**
 * Each side is read either as a dp value, converted to pixels, or as a fraction through optFloat.
 * insetOnePx records whether any side was a dp value.
 */
internal fun DrawableAssembler.insetDrawableAssemble(
    context: Context,
    element: Element,
    theme: Resources.Theme?
): Drawable {
    val builder = InsetDrawableBuilder()
    var insetOnePx = false
    var insetLeft = 0
    var insetTop = 0
    var insetRight = 0
    var insetBottom = 0

    var insetLeftScale = 0.0f
    var insetTopScale = 0.0f
    var insetRightScale = 0.0f
    var insetBottomScale = 0.0f
    val drawable = itemAssemble(context, element, theme)
    element.attributes.forEach {
        when (it.name) {
            "insetLeft" -> if (OptToolBox.isDpVale(context, it.value)) {
                insetOnePx = true
                insetLeft = OptToolBox.optPx(context, it.value)
            } else {
                insetLeftScale = OptToolBox.optFloat(it.value)
            }

            "insetTop" -> if (OptToolBox.isDpVale(context, it.value)) {
                insetOnePx = true
                insetTop = OptToolBox.optPx(context, it.value)
            } else {
                insetTopScale = OptToolBox.optFloat(it.value)
            }

            "insetRight" -> if (OptToolBox.isDpVale(context, it.value)) {
                insetOnePx = true
                insetRight = OptToolBox.optPx(context, it.value)
            } else {
                insetRightScale = OptToolBox.optFloat(it.value)
            }

            "insetBottom" -> if (OptToolBox.isDpVale(context, it.value)) {
                insetOnePx = true
                insetBottom = OptToolBox.optPx(context, it.value)
            } else {
                insetBottomScale = OptToolBox.optFloat(it.value)
            }

        }
    }

    // Fractions are used only on API 26 and up and only when no side was dp. Otherwise pixel
    // insets are used for all four sides and any fraction is dropped. Example: insetLeft="4dp"
    // with insetTop="0.1" gives inset(px(4dp), 0, 0, 0). Below API 26, fraction-only insets end up
    // as all zeros.
    if (!insetOnePx && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        builder.insetFraction(
            insetLeftScale,
            insetTopScale,
            insetRightScale,
            insetBottomScale
        )
    } else {
        builder.inset(insetLeft, insetTop, insetRight, insetBottom)
    }
    if (drawable != null) {
        builder.drawable(drawable)
    } else {
        builder.drawable(createSpaceDrawable())
    }
    return builder.build()
}


/**
 * Sets a color from the "color" attribute and never returns null. Without attributes, or without a
 * color attribute, the builder's default is returned unchanged.
 */
internal fun DrawableAssembler.colorDrawableAssemble(
    context: Context,
    element: Element,
    theme: Resources.Theme?
): Drawable {
    val builder = ColorDrawableBuilder()
    if (element.attributes.isEmpty()) {
        return builder.build()
    }
    element.attributes.find {
        it.name == "color"
    }?.run {
        // A color that cannot be resolved falls back to 0.
        builder.color(OptToolBox.optColor(context, value, theme)?.defaultColor ?: 0)
    }
    return builder.build()
}

/**
 * Maps bitmap attributes straight onto the builder. Tile and tint modes are parsed with toInt, and
 * tint/tintMode apply only on API 21 and up.
 */
internal fun DrawableAssembler.bitmapDrawableAssemble(
    context: Context,
    element: Element,
    theme: Resources.Theme?
): Drawable {
    val builder = BitmapDrawableBuilder()
    element.attributes.forEach {
        when (it.name) {
            "tileModeX" -> builder.tileModeX(it.value.toInt())
            "tileModeY" -> builder.tileModeY(it.value.toInt())
            "isAutoMirrored" -> builder.isAutoMirrored(it.value.toBoolean())
            "antialias" -> builder.antialias(it.value.toBoolean())
            "mipMap" -> builder.mipMap(it.value.toBoolean())
            "src" -> {
                // A src that cannot be resolved falls back to an empty ColorDrawable, so the
                // builder still gets a drawable.
                builder.drawable(OptToolBox.optDrawable(context, it.value, theme) ?: ColorDrawable())
            }

            "dither" -> builder.dither(it.value.toBoolean())
            "filter" -> builder.filter(it.value.toBoolean())
            "gravity" -> builder.gravity(OptToolBox.optGravity(it.value))
            "tintMode" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.tintMode(it.value.toInt())
            }

            "tint" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.tint(OptToolBox.optColor(context, it.value, theme)?.defaultColor ?: 0)
            }

        }
    }
    return builder.build()
}

/**
 * The first child element is assembled before the attributes are read. A "drawable" attribute
 * therefore makes a second drawable() call after the child's.
 */
internal fun DrawableAssembler.scaleDrawableAssemble(
    context: Context,
    element: Element,
    theme: Resources.Theme?
): Drawable {
    val builder = ScaleDrawableBuilder()
    if (element.children.isNotEmpty()) {
        assemble(context, element.children.first(), theme)?.run {
            builder.drawable(this)
        }
    }

    element.attributes.forEach {
        when (it.name) {
            "scaleGravity" -> builder.scaleGravity(OptToolBox.optGravity(it.value))
            "scaleHeight" -> builder.scaleHeight(OptToolBox.optFloat(it.value))
            "scaleWidth" -> builder.scaleWidth(OptToolBox.optFloat(it.value))
            "level" -> builder.level(it.value.toInt())
            "drawable" -> {
                // A reference that cannot be resolved is replaced by the transparent placeholder.
                builder.drawable(
                    OptToolBox.optDrawable(context, it.value, theme) ?: createSpaceDrawable()
                )
            }
        }
    }
    return builder.build()
}


/**
 * Defaults are a full 0 to 360 degree turn around the center (0.5, 0.5) with relative pivots.
 * Degrees and pivot are sent to the builder only after the loop, so attribute order does not
 * affect them.
 */
internal fun DrawableAssembler.rotateDrawableAssemble(
    context: Context,
    element: Element,
    theme: Resources.Theme?
): Drawable {
    val builder = RotateDrawableBuilder()
    var fromDegrees = 0f
    var toDegrees = 360f

    var pivotX = 0.5f
    var pivotY = 0.5f
    var applyRelative = true
    if (element.children.isNotEmpty()) {
        assemble(context, element.children.first(), theme)?.run {
            builder.drawable(this)
        }
    }

    element.attributes.forEach {
        when (it.name) {
            "fromDegrees" -> fromDegrees = OptToolBox.optFloat(it.value)
            "toDegrees" -> toDegrees = OptToolBox.optFloat(it.value)
            "pivotX" -> {
                // applyRelative is overwritten by whichever pivot attribute comes last. Example:
                // pivotX="50%" followed by pivotY="10" leaves applyRelative false for both axes.
                applyRelative = it.value.contains("%")
                pivotX = OptToolBox.optFloat(it.value)
            }

            "pivotY" -> {
                applyRelative = it.value.contains("%")
                pivotY = OptToolBox.optFloat(it.value)
            }

            "drawable" -> {
                // As in scaleDrawableAssemble, this drawable() call comes after any call for the
                // first child element.
                builder.drawable(OptToolBox.optDrawable(context, it.value, theme) ?: ColorDrawable())
            }
        }
    }
    builder.degree(fromDegrees, toDegrees)
    builder.pivot(pivotX, pivotY)
    builder.applyRelative(applyRelative)
    return builder.build()
}


/**
 * Adds each resolvable "item" child in document order; null drawables and non-item children are
 * skipped.
 */
internal fun DrawableAssembler.transitionDrawableAssemble(
    context: Context,
    element: Element,
    theme: Resources.Theme?
): Drawable {
    val builder = TransitionDrawableBuilder()
    element.children.forEach {
        if (it.tag == "item") {
            val drawable = itemAssemble(context, it, theme)
            if (drawable != null) {
                builder.addDrawable(drawable)
            }
        }
    }
    return builder.build()
}

/**
 * Returns the transparent placeholder whatever the element contains.
 */
internal fun DrawableAssembler.ninePatchDrawableAssemble(context: Context, element: Element): Drawable {
    return createSpaceDrawable()
}

/**
 * Sets the ripple color and radius first, then the content. optColor's result is passed on even
 * when it is null.
 */
internal fun DrawableAssembler.rippleDrawableAssemble(
    context: Context,
    element: Element,
    theme: Resources.Theme?
): Drawable {
    val builder = RippleDrawableBuilder()
    element.attributes.forEach {
        when (it.name) {
            "color" -> builder.colorStateList(OptToolBox.optColor(context, it.value, theme))
            "radius" -> builder.radius(OptToolBox.optPx(context, it.value))
        }
    }
    // Each "item" child makes its own drawable() call, with the placeholder used when resolution
    // fails. If there are children but none of them is an item, drawable() is never called.
    element.children.forEach {
        if (it.tag == "item") {
            val drawable = itemAssemble(context, it, theme)
            if (drawable != null) {
                builder.drawable(drawable)
            } else {
                builder.drawable(createSpaceDrawable())
            }
        }
    }
    // An element with no children still gets the transparent placeholder as content.
    if (element.children.isEmpty()) {
        builder.drawable(createSpaceDrawable())
    }
    return builder.build()
}

/**
 * Creates a new fully transparent ColorDrawable on each call, so no two callers share one
 * instance.
 */
private fun DrawableAssembler.createSpaceDrawable(): ColorDrawable {
    return ColorDrawable(Color.parseColor("#00000000"))
}
