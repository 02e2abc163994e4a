/*
 * Picks foreground text colors N1 to N8 for one background and lets calls be chained while that
 * background is updated. A blender starts from a background color, given directly or looked up
 * from a ThemeType. Each N property asks ThemeConfig.getThemeForegroundColor for a color suited to
 * the current bgColor, without changing state. Each N method stores that color, then replaces
 * bgColor with ColorUtil.blendARGB of the new color and the old background. A later call therefore
 * resolves against the combined color. One instance is stateful, so reusing it for unrelated
 * lookups gives results that depend on earlier calls.
 */
package com.tuya.smart.theme.core.color

import com.tuya.smart.theme.config.ThemeConfig
import com.tuya.smart.theme.config.type.ThemeType
import com.tuya.smart.theme.config.util.ColorUtil

class ColorTextBlender : IColorTextBlender {

    /**
     * Set only by the ThemeType constructor and null otherwise. It is read only by
     * isNeedWhiteColor.
     */
    private var backgroundThemeType : ThemeType? = null

    /**
     * Replaced after every N method call, so it drifts from the original background as calls are
     * chained.
     */
    private var bgColor: Int = 0

    /**
     * 0 means no text color has been chosen yet. It is the trigger for the white-text rule.
     */
    private var color = 0

    /**
     * n1 is evaluated before color is assigned, so the white check sees the previous color. On a
     * fresh M1 blender, N1() yields white and color becomes nonzero. A second N1() then falls
     * through to ThemeConfig with the blended background.
     */
    override fun N1(): ColorTextBlender {
        color = n1
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override val n1: Int
        get() {
            // All four components are 1f. The call skips ThemeConfig entirely, so the theme's N1
            // entry has no effect in this case.
            if (isNeedWhiteColor()) return ColorUtil.argb(1f, 1f, 1f, 1f)
            return ThemeConfig.getThemeForegroundColor(ThemeType.N1, bgColor)
        }

    override fun N2(): ColorTextBlender {
        color = n2
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override val n2: Int
        get() {
            if (isNeedWhiteColor()) return ColorUtil.argb(1f, 1f, 1f, 1f)
            return ThemeConfig.getThemeForegroundColor(ThemeType.N2, bgColor)
        }

    override fun N3(): ColorTextBlender {
        color = n3
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override val n3: Int
        get() {
            if (isNeedWhiteColor()) return ColorUtil.argb(1f, 1f, 1f, 1f)
            return ThemeConfig.getThemeForegroundColor(ThemeType.N3, bgColor)
        }

    override fun N4(): ColorTextBlender {
        color = n4
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override val n4: Int
        get() {
            if (isNeedWhiteColor()) return ColorUtil.argb(1f, 1f, 1f, 1f)
            return ThemeConfig.getThemeForegroundColor(ThemeType.N4, bgColor)
        }

    override fun N5(): ColorTextBlender {
        color = n5
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override val n5: Int
        get() {
            if (isNeedWhiteColor()) return ColorUtil.argb(1f, 1f, 1f, 1f)
            return ThemeConfig.getThemeForegroundColor(ThemeType.N5, bgColor)
        }

    override fun N6(): ColorTextBlender {
        color = n6
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override val n6: Int
        get() {
            if (isNeedWhiteColor()) return ColorUtil.argb(1f, 1f, 1f, 1f)
            return ThemeConfig.getThemeForegroundColor(ThemeType.N6, bgColor)
        }

    override fun N7(): ColorTextBlender {
        color = n7
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override val n7: Int
        get() {
            if (isNeedWhiteColor()) return ColorUtil.argb(1f, 1f, 1f, 1f)
            return ThemeConfig.getThemeForegroundColor(ThemeType.N7, bgColor)
        }

    override fun N8(): ColorTextBlender {
        color = n8
        bgColor = ColorUtil.blendARGB(color, bgColor)
        return this
    }

    override val n8: Int
        get() {
            if (isNeedWhiteColor()) return ColorUtil.argb(1f, 1f, 1f, 1f)
            return ThemeConfig.getThemeForegroundColor(ThemeType.N8, bgColor)
        }

    /**
     * Returns true only before the first chosen text color, or while that color is 0, and only for
     * blenders built from a ThemeType M1 through M4_2. Int-built blenders and any M5 slot always
     * get false here.
     */
    private fun isNeedWhiteColor() : Boolean {
        return color == 0 && (backgroundThemeType == ThemeType.M1 || backgroundThemeType == ThemeType.M1_1 || backgroundThemeType == ThemeType.M1_2 ||
                backgroundThemeType == ThemeType.M2 || backgroundThemeType == ThemeType.M2_1 || backgroundThemeType == ThemeType.M2_2 ||
                backgroundThemeType == ThemeType.M3 || backgroundThemeType == ThemeType.M3_1 || backgroundThemeType == ThemeType.M3_2 ||
                backgroundThemeType == ThemeType.M4 || backgroundThemeType == ThemeType.M4_1 || backgroundThemeType == ThemeType.M4_2)
    }

    /**
     * The background is resolved once, at construction, from the current theme.
     */
    constructor(backgroundThemeType : ThemeType) {
        this.backgroundThemeType = backgroundThemeType
        bgColor = ThemeConfig.getThemeColor(backgroundThemeType)
    }

    /**
     * backgroundThemeType stays null, so text colors always come from ThemeConfig.
     */
    constructor(bgColor: Int) {
        this.bgColor = bgColor
    }
}
