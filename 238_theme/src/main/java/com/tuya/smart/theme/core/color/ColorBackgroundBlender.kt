/*
 * Supplies the background colors B1 to B6 and their _2 variants, and turns each into a
 * ColorTextBlender for picking text colors on that background. Each Int property has no cache and
 * asks ThemeConfig.getThemeColor again on every read, so a theme change shows on the next access.
 * The uppercase methods pass the resolved Int to ColorTextBlender, so the blender keeps no
 * ThemeType. Its white-text rule is therefore never applied to these backgrounds. CustomColor
 * follows the same path for any caller-supplied ARGB value.
 */
package com.tuya.smart.theme.core.color

import com.tuya.smart.theme.config.ThemeConfig
import com.tuya.smart.theme.config.type.ThemeType

class ColorBackgroundBlender : IColorBackgroundBlender {

    override fun B1(): ColorTextBlender {
        // The color is captured once, when the blender is built. If the theme changes later, this
        // blender keeps the old background and a new one must be requested.
        return ColorTextBlender(b1)
    }

    /**
     * Every other b* getter below follows this pattern, each for its own ThemeType.
     */
    override val b1: Int
        get() {
            return ThemeConfig.getThemeColor(ThemeType.B1)
        }

    override fun B1_2(): ColorTextBlender {
        return ColorTextBlender(b1_2)
    }

    override val b1_2: Int
        get() {
            return ThemeConfig.getThemeColor(ThemeType.B1_2)
        }

    override fun B2(): ColorTextBlender {
        return ColorTextBlender(b2)
    }

    override val b2: Int
        get() {
            return ThemeConfig.getThemeColor(ThemeType.B2)
        }

    override fun B2_2(): ColorTextBlender {
        return ColorTextBlender(b2_2)
    }

    override val b2_2: Int
        get() {
            return ThemeConfig.getThemeColor(ThemeType.B2_2)
        }

    override fun B3(): ColorTextBlender {
        return ColorTextBlender(b3)
    }

    override val b3: Int
        get() {
            return ThemeConfig.getThemeColor(ThemeType.B3)
        }

    override fun B3_2(): ColorTextBlender {
        return ColorTextBlender(b3_2)
    }

    override val b3_2: Int
        get() {
            return ThemeConfig.getThemeColor(ThemeType.B3_2)
        }

    override fun B4(): ColorTextBlender {
        return ColorTextBlender(b4)
    }

    override val b4: Int
        get() {
            return ThemeConfig.getThemeColor(ThemeType.B4)
        }

    override fun B4_2(): ColorTextBlender {
        return ColorTextBlender(b4_2)
    }

    override val b4_2: Int
        get() {
            return ThemeConfig.getThemeColor(ThemeType.B4_2)
        }

    override fun B5(): ColorTextBlender {
        return ColorTextBlender(b5)
    }

    override val b5: Int
        get() {
            return ThemeConfig.getThemeColor(ThemeType.B5)
        }

    override fun B5_2(): ColorTextBlender {
        return ColorTextBlender(b5_2)
    }

    override val b5_2: Int
        get() {
            return ThemeConfig.getThemeColor(ThemeType.B5_2)
        }

    override fun B6(): ColorTextBlender {
        return ColorTextBlender(b6)
    }

    override val b6: Int
        get() {
            return ThemeConfig.getThemeColor(ThemeType.B6)
        }

    override fun B6_2(): ColorTextBlender {
        return ColorTextBlender(b6_2)
    }

    override val b6_2: Int
        get() {
            return ThemeConfig.getThemeColor(ThemeType.B6_2)
        }

    /**
     * The value is not checked or looked up in ThemeConfig. It becomes the blender's starting
     * bgColor as given, and 0 is passed through unchanged.
     */
    override fun CustomColor(color: Int): ColorTextBlender {
        return ColorTextBlender(color)
    }
}
