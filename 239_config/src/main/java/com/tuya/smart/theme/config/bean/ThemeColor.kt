/*
 * Holds named hex color strings; the color transformer parses several of them as fallbacks for
 * theme colors that are not set.
 */
package com.tuya.smart.theme.config.bean

object ThemeColor {
    const val GREY = "#F8F8F8"
    const val WHITE = "#FFFFFF"
    const val BLACK = "#000000"
    const val ASSIST_BLACK = "#1A1A1A"
    const val ORANGE = "#FF5A28"
    const val RED = "#FF4444"
    const val GREEN = "#00CC99"
    const val BLUE = "#1989FA"
}
