package com.tuya.smart.theme.config.type

/** Corner styles a theme config names in lower case. */
enum class CornerType {
    ANGLE, STRAIGHT
}
