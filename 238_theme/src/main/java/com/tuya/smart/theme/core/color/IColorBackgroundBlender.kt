/*
 * Declares background slots B1 to B6 with _2 variants, each as a raw color Int and as a
 * ColorTextBlender factory for choosing text on it.
 */
package com.tuya.smart.theme.core.color

interface IColorBackgroundBlender {
    fun B1() : ColorTextBlender
    val b1 : Int

    fun B1_2() : ColorTextBlender
    val b1_2 : Int

    fun B2() : ColorTextBlender
    val b2 : Int

    fun B2_2() : ColorTextBlender
    val b2_2 : Int

    fun B3() : ColorTextBlender
    val b3 : Int

    fun B3_2() : ColorTextBlender
    val b3_2 : Int

    fun B4() : ColorTextBlender
    val b4 : Int

    fun B4_2() : ColorTextBlender
    val b4_2 : Int

    fun B5() : ColorTextBlender
    val b5 : Int

    fun B5_2() : ColorTextBlender
    val b5_2 : Int

    fun B6() : ColorTextBlender
    val b6 : Int

    fun B6_2() : ColorTextBlender
    val b6_2 : Int

    /**
     * Wraps an arbitrary color that is not tied to a theme slot.
     */
    fun CustomColor(color : Int) : ColorTextBlender

}
