package com.tuya.smart.sdk.centralcontrol.parser.util

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Number helpers of the colour parsers.
 */
object NumUtil {

    /** A hex string as a number, e.g. "ff" gives 255. */
    fun hex2Decimal(hex: String): Int = Integer.parseInt(hex, 16)

    /** Rounds half up to the given number of decimals, e.g. (12.345, 1) gives 12.3. */
    fun scaleRound(value: Double, scale: Int): Double =
        BigDecimal(value.toString()).setScale(scale, RoundingMode.HALF_UP).toDouble()
}
