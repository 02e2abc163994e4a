/*
 * Resolves Android resource ids into colours, colour state lists, drawables and dimensions that
 * come from the dynamic theme instead of the compiled resource values. Each public method of
 * TyThemeRes first resolves the id through OptToolBox.optTypedValue, using the application from
 * MicroContext. For colours and dimensions it then reads the resource entry name, strips a fixed
 * prefix and passes the rest as a rule to DynamicConfig. For colour state lists and drawables it
 * parses the resource XML and hands the tree to ColorAssembler or DrawableAssembler. A
 * Resources.NotFoundException is logged and turned into 0, 0f or null.
 */
package com.tuya.smart.theme.dynamic.resource.core

import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.Resources.Theme
import android.graphics.drawable.Drawable
import com.tuya.smart.api.MicroContext
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.theme.config.ThemeConfig
import com.tuya.smart.theme.config.type.ThemeType
import com.tuya.smart.theme.core.color.ColorTextBlender
import com.tuya.smart.theme.core.extension.asColorWithAlpha
import com.tuya.smart.theme.dynamic.resource.util.Logger

object TyThemeRes {

    /**
     * Only entries whose names start with these prefixes are themed. For any other name, getColor
     * and getDimension return the fallbacks below.
     */
    private const val colorPrefix = "ty_theme_color_"
    private const val dimenPrefix = "ty_theme_dimen_"

    /**
     * Fallbacks for an unresolved id, an unprefixed name, an unknown rule or a NotFoundException.
     */
    private const val noResDimension = 0f
    private const val noResColor = 0

    /**
     * It is used with matches, so it accepts a token made of exactly one digit: 2 is glued to the
     * token before it, but 10 is not.
     */
    private val regexDigit = "[0-9]".toRegex()

    /**
     * Only the entry name of the resolved resource matters here, not its stored value. For
     * example, ty_theme_color_m1_alpha_50 becomes the rule m1_alpha_50.
     */
    fun getColor(id: Int, theme: Theme?): Int {
        val context = MicroContext.getApplication()
        return try {
            val outValue = OptToolBox.optTypedValue(id, context, theme)
            // A zero resourceId is treated as nothing to theme and gives the fallback.
            if (outValue.resourceId != 0) {
                val resName = context.resources.getResourceEntryName(outValue.resourceId)
                // 解析当前资源对应的rule
                if (resName.startsWith(colorPrefix)) {
                    // replace removes every occurrence of the prefix, not only the leading one,
                    // before the rule is interpreted.
                    return DynamicConfig.getColor(resName.replace(colorPrefix, ""))
                }
            }
            noResColor
        } catch (e: Resources.NotFoundException) {
            Logger.log(e.localizedMessage ?: "")
            noResColor
        }
    }

    /**
     * Unlike getColor, no name prefix is checked. Any resolved resource is read with getXml, so it
     * has to be an XML resource, and the theme is passed on to ColorAssembler.
     */
    fun getColorStateList(id: Int, theme: Theme?): ColorStateList? {
        val context = MicroContext.getApplication()
        try {
            val outValue = OptToolBox.optTypedValue(id, context, theme)
            if (outValue.resourceId != 0) {
                val xml = context.resources.getXml(outValue.resourceId)
                val element = XmlParser.parse(xml)
                return ColorAssembler.assemble(context, element, theme)
            }
        } catch (e: Resources.NotFoundException) {
            Logger.log(e.localizedMessage ?: "")
        }
        return null
    }

    /**
     * Resolves without a theme and uses the same naming scheme as getColor. For example,
     * ty_theme_dimen_c1_1 yields the rule c1_1.
     */
    fun getDimension(id: Int): Float {
        val context = MicroContext.getApplication()
        return try {
            val outValue = OptToolBox.optTypedValue(id, context, null)
            if (outValue.resourceId != 0) {
                val resName = context.resources.getResourceEntryName(outValue.resourceId)
                if (resName.startsWith(dimenPrefix)) {
                    return DynamicConfig.getDimension(resName.replace(dimenPrefix, ""))
                }
            }
            noResDimension
        } catch (e: Resources.NotFoundException) {
            Logger.log(e.localizedMessage ?: "")
            noResDimension
        }
    }

    /**
     * Same flow as getColorStateList: the node tree from XmlParser is built into a Drawable by
     * DrawableAssembler with the given theme.
     */
    fun getDrawable(id: Int, theme: Theme?): Drawable? {
        val context = MicroContext.getApplication()
        try {
            val outValue = OptToolBox.optTypedValue(id, context, theme)
            if (outValue.resourceId != 0) {
                val xml = context.resources.getXml(outValue.resourceId)
                // 完成节点遍历
                val element = XmlParser.parse(xml)
                return DrawableAssembler.assemble(context, element, theme)
            }
        } catch (e: Resources.NotFoundException) {
            Logger.log(e.localizedMessage ?: "")
        }
        return null
    }

    object DynamicConfig {
        /**
         * A rule is a base colour, optionally followed by n-level tokens and an optional _alpha_
         * suffix, for example b1, m2_alpha_40 or b1_2_n3.
         */
        fun getColor(resRule: String): Int {
            var alpha = 1f
            // Everything after _alpha_ is parsed as an integer, so the alpha part has to end the
            // rule. For b1_alpha_50 this gives 50 / 100 = 0.5, and 150 is capped at 1. Non-numeric
            // text makes toInt throw NumberFormatException, which propagates out of
            // TyThemeRes.getColor because only NotFoundException is caught there.
            val alphaIndex = resRule.indexOf("_alpha_")
            if (alphaIndex != -1) {
                val alphaRes = resRule.substring(alphaIndex).replace("_alpha_", "")
                val alphaInt = alphaRes.toInt()
                alpha = (alphaInt / 100.0f).coerceAtMost(1f)
            }

            // The alpha part is removed before splitting, so b1_2_n3_alpha_80 becomes b1_2_n3 and
            // splits into b1_2 and n3.
            val resRuleArray = splitRule(resRule.replace("_alpha_[0-9]*".toRegex(), ""))

            // A single token names a theme colour directly. Alpha is applied only to the eleven
            // base colours, while the _1 and _2 variants ignore it, and an unknown name yields 0.
            if (resRuleArray.size == 1) {
                when (resRuleArray[0]) {
                    "b1" -> return TyTheme.b1.asColorWithAlpha(alpha)
                    "b2" -> return TyTheme.b2.asColorWithAlpha(alpha)
                    "b3" -> return TyTheme.b3.asColorWithAlpha(alpha)
                    "b4" -> return TyTheme.b4.asColorWithAlpha(alpha)
                    "b5" -> return TyTheme.b5.asColorWithAlpha(alpha)
                    "b6" -> return TyTheme.b6.asColorWithAlpha(alpha)
                    "m1" -> return TyTheme.m1.asColorWithAlpha(alpha)
                    "m2" -> return TyTheme.m2.asColorWithAlpha(alpha)
                    "m3" -> return TyTheme.m3.asColorWithAlpha(alpha)
                    "m4" -> return TyTheme.m4.asColorWithAlpha(alpha)
                    "m5" -> return TyTheme.m5.asColorWithAlpha(alpha)
                    "b1_2" -> return TyTheme.b1_2
                    "b2_2" -> return TyTheme.b2_2
                    "b3_2" -> return TyTheme.b3_2
                    "b4_2" -> return TyTheme.b4_2
                    "b5_2" -> return TyTheme.b5_2
                    "b6_2" -> return TyTheme.b6_2
                    "m1_1" -> return TyTheme.m1_1
                    "m1_2" -> return TyTheme.m1_2
                    "m2_1" -> return TyTheme.m2_1
                    "m2_2" -> return TyTheme.m2_2
                    "m3_1" -> return TyTheme.m3_1
                    "m3_2" -> return TyTheme.m3_2
                    "m4_1" -> return TyTheme.m4_1
                    "m4_2" -> return TyTheme.m4_2
                    "m5_1" -> return TyTheme.m5_1
                    "m5_2" -> return TyTheme.m5_2
                }
                return noResColor
            }

            // handle type with blend color
            var colorTextBlender: ColorTextBlender? = when (resRuleArray[0]) {
                "b1" -> TyTheme.B1()
                "b2" -> TyTheme.B2()
                "b3" -> TyTheme.B3()
                "b4" -> TyTheme.B4()
                "b5" -> TyTheme.B5()
                "b6" -> TyTheme.B6()
                "m1" -> TyTheme.M1()
                "m2" -> TyTheme.M2()
                "m3" -> TyTheme.M3()
                "m4" -> TyTheme.M4()
                "m5" -> TyTheme.M5()
                "b1_2" -> TyTheme.B1_2()
                "b2_2" -> TyTheme.B2_2()
                "b3_2" -> TyTheme.B3_2()
                "b4_2" -> TyTheme.B4_2()
                "b5_2" -> TyTheme.B5_2()
                "b6_2" -> TyTheme.B6_2()
                "m1_1" -> TyTheme.M1_1()
                "m1_2" -> TyTheme.M1_2()
                "m2_1" -> TyTheme.M2_1()
                "m2_2" -> TyTheme.M2_2()
                "m3_1" -> TyTheme.M3_1()
                "m3_2" -> TyTheme.M3_2()
                "m4_1" -> TyTheme.M4_1()
                "m4_2" -> TyTheme.M4_2()
                "m5_1" -> TyTheme.M5_1()
                "m5_2" -> TyTheme.M5_2()
                else -> null
            }
            // Token 0 chooses the starting blender above. Each middle token replaces it with its
            // nested N1..N8 blender, and the last token reads the matching n1..n8 colour, so
            // m1_n2_n5 resolves to M1().N2().n5. An unknown token, or a null blender, gives 0, and
            // alpha is not applied on this path.
            resRuleArray.mapIndexed { index: Int, rule: String ->
                //如果是最后一个要返回的。
                if (index == resRuleArray.size - 1) {
                    // These returns exit getColor itself rather than just the lambda, which ends
                    // the iteration at the last token.
                    when (rule) {
                        "n1" -> return colorTextBlender?.n1 ?: noResColor
                        "n2" -> return colorTextBlender?.n2 ?: noResColor
                        "n3" -> return colorTextBlender?.n3 ?: noResColor
                        "n4" -> return colorTextBlender?.n4 ?: noResColor
                        "n5" -> return colorTextBlender?.n5 ?: noResColor
                        "n6" -> return colorTextBlender?.n6 ?: noResColor
                        "n7" -> return colorTextBlender?.n7 ?: noResColor
                        "n8" -> return colorTextBlender?.n8 ?: noResColor
                    }
                    return noResColor
                }

                // Index 0 is skipped because it already chose the starting blender.
                if (index > 0) {
                    val secondColorBlenderName = rule
                    colorTextBlender = when (secondColorBlenderName) {
                        "n1" -> colorTextBlender?.N1()
                        "n2" -> colorTextBlender?.N2()
                        "n3" -> colorTextBlender?.N3()
                        "n4" -> colorTextBlender?.N4()
                        "n5" -> colorTextBlender?.N5()
                        "n6" -> colorTextBlender?.N6()
                        "n7" -> colorTextBlender?.N7()
                        "n8" -> colorTextBlender?.N8()
                        else -> null
                    }
                }
            }
            return noResColor
        }

        /**
         * Maps a dimension rule to its ThemeType value from ThemeConfig and converts it with
         * OptToolBox.dp2px against the application. Any other rule yields 0f.
         */
        fun getDimension(resRule: String): Float {
            val application = MicroContext.getApplication()
            when (resRule) {
                "c1" -> return OptToolBox.dp2px(
                    application,
                    ThemeConfig.getDimen(ThemeType.C1)
                )
                "c2" -> return OptToolBox.dp2px(
                    application,
                    ThemeConfig.getDimen(ThemeType.C2)
                )
                "c1_1" -> return OptToolBox.dp2px(
                    application,
                    ThemeConfig.getDimen(ThemeType.C1_1)
                )
                "c1_2" -> return OptToolBox.dp2px(
                    application,
                    ThemeConfig.getDimen(ThemeType.C1_2)
                )
                "c1_3" -> return OptToolBox.dp2px(
                    application,
                    ThemeConfig.getDimen(ThemeType.C1_3)
                )
                "c3_1" -> return OptToolBox.dp2px(
                    application,
                    ThemeConfig.getDimen(ThemeType.C3_1)
                )
                "c3_2" -> return OptToolBox.dp2px(
                    application,
                    ThemeConfig.getDimen(ThemeType.C3_2)
                )
                "c3_3" -> return OptToolBox.dp2px(
                    application,
                    ThemeConfig.getDimen(ThemeType.C3_3)
                )
                "c3_4" -> return OptToolBox.dp2px(
                    application,
                    ThemeConfig.getDimen(ThemeType.C3_4)
                )
            }
            return noResDimension
        }

        /**
         * Splits on underscores but glues single-digit tokens onto the entity before them, so
         * numbered names stay whole: b1_2_n3 gives [b1_2, n3]. A leading digit token starts an
         * entity of its own, such as _2.
         */
        private fun splitRule(resRule: String): List<String> {
            val resRuleArray = resRule.split("_")
            val newResRuleArray = mutableListOf<String>()
            val ruleEntityBuilder = StringBuilder()
            resRuleArray.map {
                if (it.matches(regexDigit)) {
                    // digit
                    ruleEntityBuilder.append("_").append(it)
                } else {
                    // letter
                    if (ruleEntityBuilder.isNotEmpty()) {
                        // A non-digit token closes the pending entity before starting its own.
                        newResRuleArray.add(ruleEntityBuilder.toString())
                        ruleEntityBuilder.clear()
                    }
                    ruleEntityBuilder.append(it)
                }
            }
            // Flushes the final entity, which the loop never closes. An empty rule gives an empty
            // list, because appending an empty token leaves the builder empty.
            if (ruleEntityBuilder.isNotEmpty()) {
                newResRuleArray.add(ruleEntityBuilder.toString())
            }
            return newResRuleArray
        }
    }

}
