/*
 * Declares main color slots M1 to M5 with _1 and _2 variants. Each slot is offered as a color Int
 * and as a ColorTextBlender for text on that color.
 */
package com.tuya.smart.theme.core.color

interface IColorMainBlender {
    fun M1() : ColorTextBlender
    val m1 : Int
    fun M1_1() : ColorTextBlender
    val m1_1 : Int
    fun M1_2() : ColorTextBlender
    val m1_2 : Int
    fun M2() : ColorTextBlender
    val m2 : Int
    fun M2_1() : ColorTextBlender
    val m2_1 : Int
    fun M2_2() : ColorTextBlender
    val m2_2 : Int
    fun M3() : ColorTextBlender
    val m3 : Int
    fun M3_1() : ColorTextBlender
    val m3_1 : Int
    fun M3_2() : ColorTextBlender
    val m3_2 : Int
    fun M4() : ColorTextBlender
    val m4 : Int
    fun M4_1() : ColorTextBlender
    val m4_1 : Int
    fun M4_2() : ColorTextBlender
    val m4_2 : Int
    fun M5() : ColorTextBlender
    val m5 : Int
    fun M5_1() : ColorTextBlender
    val m5_1 : Int
    fun M5_2() : ColorTextBlender
    val m5_2 : Int
}
