/*
 * Supplies the main theme colors M1 to M5, each with _1 and _2 variants, as raw Ints read fresh
 * from ThemeConfig. It also wraps them in ColorTextBlender instances for choosing foreground text.
 * M1 through M4_2 hand the ThemeType to the blender, which then resolves the color itself and
 * remembers which slot the background came from. M5, M5_1 and M5_2 hand over the resolved Int
 * instead. Because the white-text check in ColorTextBlender lists only M1 to M4_2, both routes
 * give M5 text colors from ThemeConfig.getThemeForegroundColor.
 */
package com.tuya.smart.theme.core.color

import com.tuya.smart.theme.config.ThemeConfig
import com.tuya.smart.theme.config.type.ThemeType

class ColorMainBlender : IColorMainBlender {

    /**
     * These getters cache nothing. Each read calls ThemeConfig, so two reads can differ if the
     * theme changes between them.
     */
    override val m1: Int
        get() {
            return ThemeConfig.getThemeColor(ThemeType.M1)
        }
    override val m1_1: Int
        get() {
            return ThemeConfig.getThemeColor(ThemeType.M1_1)
        }
    override val m1_2: Int
        get() {
            return ThemeConfig.getThemeColor(ThemeType.M1_2)
        }
    override val m2: Int
        get() {
            return ThemeConfig.getThemeColor(ThemeType.M2)
        }
    override val m2_1: Int
        get() {
            return ThemeConfig.getThemeColor(ThemeType.M2_1)
        }
    override val m2_2: Int
        get() {
            return ThemeConfig.getThemeColor(ThemeType.M2_2)
        }
    override val m3: Int
        get() {
            return ThemeConfig.getThemeColor(ThemeType.M3)
        }
    override val m3_1: Int
        get() {
            return ThemeConfig.getThemeColor(ThemeType.M3_1)
        }
    override val m3_2: Int
        get() {
            return ThemeConfig.getThemeColor(ThemeType.M3_2)
        }
    override val m4: Int
        get() {
            return ThemeConfig.getThemeColor(ThemeType.M4)
        }
    override val m4_1: Int
        get() {
            return ThemeConfig.getThemeColor(ThemeType.M4_1)
        }
    override val m4_2: Int
        get() {
            return ThemeConfig.getThemeColor(ThemeType.M4_2)
        }
    override val m5: Int
        get() {
            return ThemeConfig.getThemeColor(ThemeType.M5)
        }
    override val m5_1: Int
        get() {
            return ThemeConfig.getThemeColor(ThemeType.M5_1)
        }
    override val m5_2: Int
        get() {
            return ThemeConfig.getThemeColor(ThemeType.M5_2)
        }

    /**
     * Passing the ThemeType, not m1, records backgroundThemeType in the blender. That is what lets
     * its first N call return white text on this background.
     */
    override fun M1(): ColorTextBlender {
        return ColorTextBlender(ThemeType.M1)
    }

    override fun M1_1(): ColorTextBlender {
        return ColorTextBlender(ThemeType.M1_1)
    }

    override fun M1_2(): ColorTextBlender {
        return ColorTextBlender(ThemeType.M1_2)
    }

    override fun M2(): ColorTextBlender {
        return ColorTextBlender(ThemeType.M2)
    }

    override fun M2_1(): ColorTextBlender {
        return ColorTextBlender(ThemeType.M2_1)
    }

    override fun M2_2(): ColorTextBlender {
        return ColorTextBlender(ThemeType.M2_2)
    }

    override fun M3(): ColorTextBlender {
        return ColorTextBlender(ThemeType.M3)
    }

    override fun M3_1(): ColorTextBlender {
        return ColorTextBlender(ThemeType.M3_1)
    }

    override fun M3_2(): ColorTextBlender {
        return ColorTextBlender(ThemeType.M3_2)
    }

    override fun M4(): ColorTextBlender {
        return ColorTextBlender(ThemeType.M4)
    }

    override fun M4_1(): ColorTextBlender {
        return ColorTextBlender(ThemeType.M4_1)
    }

    override fun M4_2(): ColorTextBlender {
        return ColorTextBlender(ThemeType.M4_2)
    }

    /**
     * This uses the Int constructor, so backgroundThemeType stays null. The white-text rule would
     * not match M5 anyway.
     */
    override fun M5(): ColorTextBlender {
        return ColorTextBlender(m5)
    }

    override fun M5_1(): ColorTextBlender {
        return ColorTextBlender(m5_1)
    }

    override fun M5_2(): ColorTextBlender {
        return ColorTextBlender(m5_2)
    }

}
