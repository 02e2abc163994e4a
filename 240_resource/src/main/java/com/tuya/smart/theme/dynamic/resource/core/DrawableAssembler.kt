/*
 * Turns a parsed drawable element into a Drawable by dispatching on its root tag to one assembler
 * per supported type. Elements rejected by isUnsupportedElement and tags with no branch both yield
 * null, so callers must treat null as "cannot build". Every assembler except nine-patch receives
 * the theme, so theme attributes inside the element can be resolved. OptToolBox.optDrawable calls
 * back into this object when a referenced resource is itself an XML drawable, which lets nested
 * drawable references resolve recursively.
 */
package com.tuya.smart.theme.dynamic.resource.core

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import com.tuya.smart.theme.dynamic.resource.bean.Element
import com.tuya.smart.theme.dynamic.resource.extension.bitmapDrawableAssemble
import com.tuya.smart.theme.dynamic.resource.extension.clipDrawableAssemble
import com.tuya.smart.theme.dynamic.resource.extension.colorDrawableAssemble
import com.tuya.smart.theme.dynamic.resource.extension.insetDrawableAssemble
import com.tuya.smart.theme.dynamic.resource.extension.isUnsupportedElement
import com.tuya.smart.theme.dynamic.resource.extension.layerListDrawableAssemble
import com.tuya.smart.theme.dynamic.resource.extension.levelListDrawableAssemble
import com.tuya.smart.theme.dynamic.resource.extension.ninePatchDrawableAssemble
import com.tuya.smart.theme.dynamic.resource.extension.rippleDrawableAssemble
import com.tuya.smart.theme.dynamic.resource.extension.rotateDrawableAssemble
import com.tuya.smart.theme.dynamic.resource.extension.scaleDrawableAssemble
import com.tuya.smart.theme.dynamic.resource.extension.shapeDrawableAssemble
import com.tuya.smart.theme.dynamic.resource.extension.stateListDrawableAssemble
import com.tuya.smart.theme.dynamic.resource.extension.transitionDrawableAssemble

object DrawableAssembler {
    /**
     * 支持的Drawable-标签解析
     *
     * 所有 drawable 标签均返回不同的子类：
     *
     * `<shape>` 返回 [GradientDrawable]。
     *
     * `<selector>` 返回 [StateListDrawable]。
     *
     * `<level-list>` 返回 [LevelListDrawable]。
     *
     * `<layer-list>` 返回 [LayerDrawable]。
     *
     * `<transition>` 返回 [TransitionDrawable]。
     *
     * `<inset>` 返回 [InsetDrawable]。
     *
     * `<bitmap>` 返回 [BitmapDrawable]。
     *
     * `<nine-patch>` 返回 [NinePatchDrawable]。
     *
     * `<ripple>` 返回 [RippleDrawable]。
     *
     * `<scale>` 返回 [ScaleDrawable]。[ScaleDrawable]。
     *
     * `<clip>` 返回 [ClipDrawable]。[ClipDrawable]。
     */
    fun assemble(context: Context, element: Element, theme: Resources.Theme?): Drawable? {
        // The support check runs before the tag switch, so even a tag that has a branch below
        // returns null when the check rejects the element.
        if (isUnsupportedElement(element)){
            return null
        }
        // Besides the tags listed in the doc comment above, rotate and color are also dispatched.
        // Each branch hands the whole element to its assembler, which then reads the attributes
        // and children itself.
        return when (element.tag) {
            TagConst.TAG_TRANSITION -> {
                transitionDrawableAssemble(context, element, theme)
            }
            TagConst.TAG_NINE_PATCH -> {
                // Nine-patch assembly is called without the theme, so it can only resolve values
                // through the context.
                ninePatchDrawableAssemble(context, element)
            }
            TagConst.TAG_BITMAP -> {
                bitmapDrawableAssemble(context, element, theme)
            }
            TagConst.TAG_RIPPLE -> {
                rippleDrawableAssemble(context, element, theme)
            }
            TagConst.TAG_ROTATE -> {
                rotateDrawableAssemble(context, element, theme)
            }
            TagConst.TAG_LAYER_LIST -> {
                layerListDrawableAssemble(context, element, theme)
            }
            TagConst.TAG_CLIP -> {
                clipDrawableAssemble(context, element, theme)
            }
            TagConst.TAG_COLOR -> {
                colorDrawableAssemble(context, element, theme)
            }
            TagConst.TAG_INSET -> {
                insetDrawableAssemble(context, element, theme)
            }
            TagConst.TAG_SCALE -> {
                scaleDrawableAssemble(context, element, theme)
            }
            TagConst.TAG_SHAPE -> {
                shapeDrawableAssemble(context, element, theme)
            }
            TagConst.TAG_LEVEL_LIST -> {
                levelListDrawableAssemble(context, element, theme)
            }
            TagConst.TAG_SELECTOR -> {
                stateListDrawableAssemble(context, element, theme)
            }
            else -> {
                null
            }
        }
    }


}
