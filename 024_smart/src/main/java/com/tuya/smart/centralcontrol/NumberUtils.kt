/*
 * Small numeric helpers for rounding doubles and reading one-byte hex strings.
 */
package com.tuya.smart.centralcontrol

import java.math.BigDecimal
import java.math.BigInteger

object NumberUtils {

    /**
     * Rounds half up on the exact binary value of the double.
     */
    fun roundTo(num: Double, places: Int): Double {
        return BigDecimal(num).setScale(places, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    /**
     * A blank string or one longer than two characters returns 0, while "0a" gives 10 and "ff"
     * gives 255.
     */
    fun hexToInt(hex: String): Int {
        return if (hex.isNotBlank() && hex.length <= 2) {
            if (hex.length == 2 && hex.substring(0, 1) == "0") {
                BigInteger(hex.substring(1, 2), 16).toInt()
            } else {
                BigInteger(hex, 16).toInt()
            }
        } else 0
    }
}
