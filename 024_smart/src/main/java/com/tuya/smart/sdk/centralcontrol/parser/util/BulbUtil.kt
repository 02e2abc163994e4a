/*
 * Converts bulb colours between HSV and RGB with Android's Color class, formats RGB as a hex
 * string, and reads hue, saturation and value out of a hex colour dp string into an HSVColorVO.
 * hsv2rgbString360 rescales saturation and value from 0-255 to 0-1, then calls
 * hsv2rgbDecimalStandard. All functions sit in the companion object and keep no state.
 */
package com.tuya.smart.sdk.centralcontrol.parser.util

import android.graphics.Color
import com.tuya.smart.sdk.centralcontrol.parser.bean.HSVColorVO
import java.text.DecimalFormat

class BulbUtil {
    companion object {
        const val minColorTemperature = 0
        const val maxColorTemperature = 255
        const val WORK_MODE_WHITE = "white"
        const val WORK_MODE_COLOUR = "colour"
        const val rgbMax = 255.0
        const val hueMax = 360.0
        const val minColorTemperatureFromAlexa = 1000
        const val maxColorTemperatureFromAlexa = 10000
        const val feitMinColorTemperature = 2700
        const val feitMaxColorTemperature = 6500
        const val whiteColorTemperature = 4000

        /**
         * h:0-360;s:0-1.0f;v:0-1.0f
         */
        fun hsv2rgbDecimalStandard(h: Float, s: Float, v: Float): Map<String, Int> {
            // Color.HSVToColor expects hue 0-360 and saturation and value 0-1. The map it fills
            // has keys "R", "G" and "B", each 0-255.
            val hsv = floatArrayOf(h, s, v)
            val colorValue = Color.HSVToColor(hsv)
            val rgbMap = HashMap<String, Int>()

            rgbMap["R"] = Color.red(colorValue)
            rgbMap["G"] = Color.green(colorValue)
            rgbMap["B"] = Color.blue(colorValue)

            return rgbMap
        }

        /**
         * 色调来自0-360，饱和度来自0-255，亮度来自0-255
         * h：0-360,s:0-255,v:0-255
         */
        fun hsv2rgbString360(h: Int, s: Int, v: Int): String {
            val tempH = h
            // For example, s=255 gives 1.0 and v=128 gives about 0.502.
            val tempS = s / 255.0
            val tempV = v / 255.0
            val rgbMap = hsv2rgbDecimalStandard(tempH.toFloat(), tempS.toFloat(), tempV.toFloat())
            val r = rgbMap["R"]!!
            val g = rgbMap["G"]!!
            val b = rgbMap["B"]!!

            var rHex = Integer.toHexString(r)
            var gHex = Integer.toHexString(g)
            var bHex = Integer.toHexString(b)
            // Padding keeps each channel at two hex digits, so the result is always six
            // characters: (255, 10, 0) gives "ff", "0a", "00" and so "ff0a00".
            if (rHex.length == 1) rHex = 0.toString() + rHex
            if (gHex.length == 1) gHex = 0.toString() + gHex
            if (bHex.length == 1) bHex = 0.toString() + bHex

            return rHex + gHex + bHex
        }


        /**
         * 0-1.0f
         */
        fun rgb2hsvStandard(red: Int?, green: Int?, blue: Int?): Map<String, Float> {
            val hsvMap = HashMap<String, Float>()
            val hsv = FloatArray(3)
            Color.RGBToHSV(red!!, green!!, blue!!, hsv)
            // RGBToHSV returns hue in 0-360, so dividing by hueMax puts H on the same 0-1 scale as
            // S and V. Pure green (0, 255, 0) gives hue 120 and H of about 0.333.
            hsvMap["H"] = (hsv[0] / hueMax).toFloat()
            hsvMap["S"] = hsv[1]
            hsvMap["V"] = hsv[2]
            return hsvMap
        }

        /**
         *将7个字节的色彩dp转换为hsv
         *返回实体类中的h值范围0-360，s,v值均为0-1.0f
         */
        fun getHSVFromColorDpValue(dpValue: String): HSVColorVO {
            var HString: String
            // The first six characters are skipped. Characters 6-9 hold hue as two bytes, high
            // byte first. Characters 10-11 hold saturation, and everything from 12 onward holds
            // value.
            val HHHex = dpValue.substring(6, 8)
            val HLHex = dpValue.substring(8, 10)
            val SHex = dpValue.substring(10, 12)
            val VHex = dpValue.substring(12)

            val HHBin = Integer.toBinaryString(Integer.parseInt(HHHex, 16))
            val HLBin = Integer.toBinaryString(Integer.parseInt(HLHex, 16))
            val HHBinPadded = addZero(HHBin, 8)   //第一次补零，得到1个字节的二进制串
            val HLBinPadded = addZero(HLBin, 8)   //第一次补零，得到1个字节的二进制串
            // Joining the two padded 8-bit strings and parsing them in base 2 equals HH*256+HL.
            // For example, "00" and "78" give 120.
            HString = HHBinPadded + HLBinPadded
            val h = Integer.parseInt(HString, 2).toDouble()
            val s = Integer.parseInt(SHex, 16) * 1.0 / 255
            val v = Integer.parseInt(VHex, 16) * 1.0 / 255
            val df = DecimalFormat(".000000")
            //返回实体类中的h值范围0-360
            return HSVColorVO(h, s, v)
        }


        /**
         * Prepends '0' until the string reaches the given length. A string already that long or
         * longer comes back unchanged.
         */
        private fun addZero(str: String, length: Int): String {
            var temp = str

            while (temp.length < length) {
                temp = 0.toString() + temp
            }

            return temp
        }

    }
}
