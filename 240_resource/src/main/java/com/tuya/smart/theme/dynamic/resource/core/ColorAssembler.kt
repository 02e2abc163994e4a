/*
 * Builds a ColorStateList from a parsed selector element, where each item child contributes one
 * color paired with a state set. Any other root tag yields null, and children with other tags are
 * skipped. Colors are resolved through OptToolBox.optColor, and state attribute names through
 * OptToolBox.optId.
 */
package com.tuya.smart.theme.dynamic.resource.core

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.util.StateSet
import com.tuya.smart.drawable.builder.ColorStateListBuilder
import com.tuya.smart.theme.dynamic.resource.bean.Element

object ColorAssembler {
    fun assemble(context: Context, element: Element, theme: Resources.Theme?): ColorStateList? {
        // Only a selector root produces a builder; the elvis return makes every other tag,
        // including a bare color element, return null before any child is read.
        val builder = when (element.tag) {
            TagConst.TAG_SELECTOR -> {
                ColorStateListBuilder()
            }
            else -> {
                null
            }
        } ?: return null
        element.children.forEach { child ->
            val key = child.tag
            when (key) {
                TagConst.TAG_ITEM -> {
                    // Stays 0 when the item has no color attribute or optColor returns null, so
                    // such an item adds a fully transparent entry.
                    var targetColor = 0
                    val colorAttr = child.attributes.firstOrNull {
                        it.name == "color"
                    }
                    if (null != colorAttr) {
                        // #aarrggbb
                        // @xxx
                        // ?yyy
                        targetColor = OptToolBox.optColor(context, colorAttr.value, theme)?.defaultColor?:0
                    }
                    val stateAttr = child.attributes.firstOrNull {
                        it.name.contains("state_")
                    }
                    // If any attribute name contains "state_", every non-color attribute becomes a
                    // state id, negated unless its value is "true"; for example,
                    // state_pressed="false" adds minus the android:attr id. Items without one
                    // match every state through the wildcard.
                    builder.addState(targetColor, if (stateAttr == null) {
                        StateSet.WILD_CARD
                    } else {
                        child.attributes.filter {
                            it.name != "color"
                        }.map {
                            var state = OptToolBox.optId(context, it.name, "attr")
                            // a "false" state is expressed by the negated attribute id
                            if (!it.value.toBoolean()) {
                                state = -state
                            }
                            state
                        }.toIntArray()
                    })
                }
                else -> {
                    // ignore node
                }
            }
        }
        return builder.build()
    }


}
