/*
 * Packs and unpacks 32-bit ARGB Ints, converts them to and from '#'-prefixed hex strings, and
 * classifies colors as light or dark. The channel getters and argb underlie the other methods.
 * floatToInt and formatChannelDigit turn a 0..1 alpha into two hex digits for appendAlphaChannel,
 * and parseColor reads the string back. isLightColor relies on RGBtoHSB.
 */
package com.tuya.smart.theme.config.util

import kotlin.math.floor
import kotlin.math.min

object ColorUtil {

    fun isLightColor(colorRGB: Int): Boolean {
        val hsv = RGBtoHSB(red(colorRGB), green(colorRGB), blue(colorRGB), null)
        return if (hsv != null && hsv.size == 3) {
            // Light means saturation at most 0.4 and brightness at least 0.6. White (s 0, b 1) is
            // light; pure red (s 1) and grey 0x808080 (b about 0.5) are dark.
            hsv[1] >= 0 && hsv[1] <= 0.4 && hsv[2] >= 0.6 && hsv[2] <= 1.0
        } else false
    }

    fun isDarkColor(colorRGB: Int): Boolean {
        return !isLightColor(colorRGB)
    }

    /**
     * Keeps the RGB channels and replaces the alpha, which should lie in 0..1 because argb does
     * not clamp.
     */
    fun colorWithAlpha(color: Int, alpha: Float): Int {
        val red = red(color) / 255.0f
        val green = green(color) / 255.0f
        val blue = blue(color) / 255.0f
        return argb(alpha, red, green, blue)
    }

    /**
     * 颜色叠加Alpha融合
     * @param color1 上层颜色
     * @param color2 下层颜色
     */
    fun blendARGB(color1: Int, color2: Int): Int {
        val alpha1 = alpha(color1) / 255.0f
        val red1 = red(color1) / 255.0f
        val green1 = green(color1) / 255.0f
        val blue1 = blue(color1) / 255.0f

        val alpha2 = alpha(color2) / 255.0f
        val red2 = red(color2) / 255.0f
        val green2 = green(color2) / 255.0f
        val blue2 = blue(color2) / 255.0f


        // The result alpha is 1-(1-a1)(1-a2), and each channel is weighted, then divided by it.
        // For example, 50% white over opaque black gives alpha 1 and red 0.5, stored as 128.
        val alpha = 1 - (1 - alpha1) * (1 - alpha2)
        val red = (alpha1 * red1 + (1 - alpha1) * red2 * alpha2) / alpha
        val green = (alpha1 * green1 + (1 - alpha1) * green2 * alpha2) / alpha
        val blue = (alpha1 * blue1 + (1 - alpha1) * blue2 * alpha2) / alpha
        return argb(alpha, red, green, blue)
    }

    fun parseColor(colorString: String): Int {
        return if (colorString[0] == '#') {
            // Use a long to avoid rollovers on #ffXXXXXX
            var color = colorString.substring(1).toLong(16)
            // A 6-digit color gets an opaque alpha byte, while an 8-digit one keeps its own.
            // Digits are parsed before the length check, so a bad hex digit raises
            // NumberFormatException first.
            if (colorString.length == 7) {
                // Set the alpha value
                color = color or -0x1000000
            } else if (colorString.length != 9) {
                throw IllegalArgumentException("Unknown color")
            }
            color.toInt()
        } else {
            throw IllegalArgumentException("Unknown color")
        }
    }

    fun valueOf(color: Int): String {
        val r = red(color)
        val g = green(color)
        val b = blue(color)
        val a = alpha(color)
        return "#" + formatChannelDigit(a) + formatChannelDigit(r) + formatChannelDigit(g) + formatChannelDigit(
            b
        )
    }

    fun formatChannelDigit(channel: Int): String {
        val hexString = channel.toString(16)
        // Pads a single hex digit with a leading zero, so 10 becomes '0a'.
        return if (hexString.length > 1) hexString.substring(0, 2) else "0$hexString"
    }

    fun appendAlphaChannel(colorRGB: String, alphaHex: String): String {
        if (colorRGB.length != 7 && colorRGB.length != 9) {
            throw IllegalArgumentException("Unknown color")
        }
        // Only a 7-character '#RRGGBB' gets alphaHex prepended; a 9-character string comes back as
        // it was and alphaHex is ignored.
        return "#" + (if (colorRGB.length == 7) alphaHex else "") + colorRGB.replace("#", "")
    }

    fun floatToInt(channel: Float): Int {
        // Scales by 256, floors, and caps the result to 0..255: 0.9 gives 230, 0.5 gives 128, and
        // 1.0 gives 256, which is capped to 255.
        return min(255.0, floor(channel * 256.0)).toInt().coerceAtLeast(0)
    }

    fun floatToString(channel: Float): String {
        return formatChannelDigit(floatToInt(channel))
    }

    /**
     * Writes hue, saturation and brightness into the supplied array or a new one and returns it.
     */
    fun RGBtoHSB(r: Int, g: Int, b: Int, hsbvals: FloatArray? = null): FloatArray? {
        val hsbvalsNew = hsbvals ?: FloatArray(3)
        var hue: Float
        var saturation: Float
        val brightness: Float
        var cmax = if (r > g) r else g
        if (b > cmax) cmax = b
        var cmin = if (r < g) r else g
        if (b < cmin) cmin = b
        brightness = cmax.toFloat() / 255.0f
        saturation = if (cmax != 0) {
            (cmax - cmin).toFloat() / cmax.toFloat()
        } else {
            0.0f
        }
        if (saturation == 0.0f) {
            hue = 0.0f
        } else {
            val redc = (cmax - r).toFloat() / (cmax - cmin).toFloat()
            val greenc = (cmax - g).toFloat() / (cmax - cmin).toFloat()
            val bluec = (cmax - b).toFloat() / (cmax - cmin).toFloat()
            hue = if (r == cmax) {
                bluec - greenc
            } else if (g == cmax) {
                2.0f + redc - bluec
            } else {
                4.0f + greenc - redc
            }
            // The sector value spans -1..5, so dividing by 6 and wrapping negatives yields a hue
            // in [0,1).
            hue /= 6.0f
            if (hue < 0) {
                hue += 1.0f
            }
        }
        hsbvalsNew[0] = hue
        hsbvalsNew[1] = saturation
        hsbvalsNew[2] = brightness
        return hsbvalsNew
    }

    fun argb(alpha: Float, red: Float, green: Float, blue: Float): Int {
        // Adding 0.5 before truncation rounds to the nearest byte, so 0.5 gives 128.
        return (alpha * 255.0f + 0.5f).toInt() shl 24 or
                ((red * 255.0f + 0.5f).toInt() shl 16) or
                ((green * 255.0f + 0.5f).toInt() shl 8) or
                (blue * 255.0f + 0.5f).toInt()
    }

    fun alpha(color: Int): Int {
        // ushr keeps the alpha unsigned, so an opaque color gives 255 rather than -1.
        return color ushr 24
    }

    fun red(color: Int): Int {
        return color shr 16 and 0xFF
    }

    fun green(color: Int): Int {
        return color shr 8 and 0xFF
    }

    fun blue(color: Int): Int {
        return color and 0xFF
    }
}
