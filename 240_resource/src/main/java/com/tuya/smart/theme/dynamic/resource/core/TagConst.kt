/*
 * Holds the XML tag names that the assemblers compare against an element's root or child tag when
 * choosing what to build.
 */
package com.tuya.smart.theme.dynamic.resource.core

object TagConst {
    /**
     * Drawable
     */
    const val TAG_LAYER_LIST = "layer-list"
    const val TAG_LEVEL_LIST = "level-list"
    const val TAG_SELECTOR = "selector"
    const val TAG_SHAPE = "shape"
    const val TAG_CLIP = "clip"
    const val TAG_INSET = "inset"
    const val TAG_COLOR = "color"
    const val TAG_BITMAP = "bitmap"
    const val TAG_SCALE = "scale"
    const val TAG_ROTATE = "rotate"
    const val TAG_TRANSITION = "transition"
    const val TAG_NINE_PATCH = "nine-patch"
    const val TAG_RIPPLE = "ripple"
    // Animation
    const val TAG_ANIMATED_ROTATE = "animated-rotate"
    const val TAG_ANIMATION_LIST = "animation-list"
    const val TAG_ANIMATED_SELECTOR = "animated-selector"
    /**
     * ColorAssembler reads one color-and-state entry from each item child of a selector.
     */
    const val TAG_ITEM = "item"

    /**
     * These are the child element tags that can appear inside a shape element.
     */
    const val TAG_CORNERS = "corners"
    const val TAG_SIZE = "size"
    const val TAG_SOLID = "solid"
    const val TAG_STROKE = "stroke"
    const val TAG_GRADIENT = "gradient"
}
