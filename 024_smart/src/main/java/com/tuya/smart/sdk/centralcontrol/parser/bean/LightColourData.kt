/*
 * Holds integer h, s and v values, each zero until set, with a readable toString.
 */
package com.tuya.smart.sdk.centralcontrol.parser.bean

import java.io.Serializable

open class LightColourData : Serializable {

    var h = 0

    var s = 0

    var v = 0

    override fun toString(): String = "LightColourData(h=$h, s=$s, v=$v)"
}
