package com.tuya.smart.theme.config.bean

/**
 * The theme config as read from tyTheme/ui_theme_config.json: colours, fonts, text alphas and
 * corner styles. Every field has a default, so fastjson can create the beans and fill what it finds.
 */
data class ThemeBean(
    var colors: ColorBean = ColorBean(),
    var font: FontBean = FontBean(),
    var colorAlpha: ColorAlphaBean = ColorAlphaBean(),
    var corner: CornerBean = CornerBean()
)

/** Background colours b1..b6 and main colours m1..m5, as hex strings; empty or null means unset. */
data class ColorBean(
    var b1: String? = null,
    var b2: String? = null,
    var b3: String? = null,
    var b4: String? = null,
    var b5: String? = null,
    var b6: String? = null,
    var m1: String? = null,
    var m2: String? = null,
    var m3: String? = null,
    var m4: String? = null,
    var m5: String? = null
)

data class FontBean(
    var appFont: String? = null,
    var appBoldFont: String? = null
)

/** Alphas of the text colours n1..n8 laid over a background; null means the default for the background. */
data class ColorAlphaBean(
    var n1: Float? = null,
    var n2: Float? = null,
    var n3: Float? = null,
    var n4: Float? = null,
    var n5: Float? = null,
    var n6: Float? = null,
    var n7: Float? = null,
    var n8: Float? = null
)

/** Corner style per widget kind: "angle" (rounded) or "straight". */
data class CornerBean(
    var buttonCornerType: String? = null,
    var alertCornerType: String? = null,
    var cardCornerType: String? = null
)
