/*
 * Declares text colors N1 to N8: Int properties read a color, and methods record it and return the
 * blender for chaining.
 */
package com.tuya.smart.theme.core.color

interface IColorTextBlender {
    fun N1() : ColorTextBlender
    val n1 : Int

    fun N2() : ColorTextBlender
    val n2 : Int

    fun N3() : ColorTextBlender
    val n3 : Int

    fun N4() : ColorTextBlender
    val n4 : Int

    fun N5() : ColorTextBlender
    val n5 : Int

    fun N6() : ColorTextBlender
    val n6 : Int

    fun N7() : ColorTextBlender
    val n7 : Int

    fun N8() : ColorTextBlender
    val n8 : Int
}
