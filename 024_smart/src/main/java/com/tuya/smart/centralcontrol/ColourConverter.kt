/*
 * Converts colours between HSV and RGB with Android's Color class, and decodes a hex colour
 * datapoint string into an HSVColorVO. HSV-to-RGB results feed the six-digit hex encoder, and the
 * decoder rebuilds a two-byte hue through zero padding. No state is kept.
 */
package com.tuya.smart.centralcontrol

import android.graphics.Color
import com.tuya.smart.sdk.centralcontrol.parser.bean.HSVColorVO
import java.text.DecimalFormat

class ColourConverter {
    companion object {

        /**
         * Prepends zeros up to length and returns longer strings unchanged, so "101" with length 8
         * becomes "00000101".
         */
        private fun padLeft(inputString: String, length: Int): String {
            var inputString = inputString
            if (inputString.length >= length) {
                return inputString
            }
            val sb = StringBuilder()
            while (sb.length < length - inputString.length) {
                sb.append('0')
            }
            sb.append(inputString)
            inputString = sb.toString()
            return inputString
        }

        fun hsvToRgbMap(h: Float, s: Float, v: Float): MutableMap<String, Int> {
            val hsv = floatArrayOf(h, s, v)
            val color = Color.HSVToColor(hsv)
            val rgbValues: MutableMap<String, Int> = hashMapOf()
            rgbValues["R"] = Color.red(color)
            rgbValues["G"] = Color.green(color)
            rgbValues["B"] = Color.blue(color)
            return rgbValues
        }

        /**
         * Hue stays in degrees while s and v, on a 0–255 scale, become fractions. Each channel is
         * padded to two hex digits, so (0, 255, 255) gives "ff0000".
         */
        fun rgbToHex(h: Int, s: Int, v: Int): String {
            val number3 = (h * 1.0f)
            val number2 = (s / 255.0).toFloat()
            val number1 = (v / 255.0).toFloat()
            val rc = hsvToRgbMap(number3, number2, number1)
            val r = rc["R"]!!
            val g = rc["G"]!!
            val b = rc["B"]!!
            var sr = Integer.toHexString(r)
            var sg = Integer.toHexString(g)
            var sb = Integer.toHexString(b)

            if (sr.length == 1) {
                sr = "0$sr"
            }
            if (sg.length == 1) {
                sg = "0$sg"
            }
            if (sb.length == 1) {
                sb = "0$sb"
            }
            return "$sr$sg$sb"
        }

        fun rgbToHsvMap(red: Int?, green: Int?, blue: Int?): MutableMap<String, Float> {
            val rgbValues: MutableMap<String, Float> = hashMapOf()
            val hsv = FloatArray(3)
            Color.RGBToHSV(red!!, green!!, blue!!, hsv)
            // Color.RGBToHSV gives hue in degrees, and dividing by 360 returns it as a fraction
            // from 0 to 1.
            rgbValues["H"] = (hsv[0] / 360.0).toFloat()
            rgbValues["S"] = hsv[1]
            rgbValues["V"] = hsv[2]
            return rgbValues
        }

        fun parseHsvVo(dpValue: String): HSVColorVO {
            // Needs at least 13 characters: the first six are skipped, characters 6–9 hold the
            // hue, 10–11 the saturation and the rest the value. The two hue bytes are joined as
            // padded 8-bit binary halves, so "00" and "b4" give 180.
            val tempH = dpValue.substring(6, 8)
            val tempS = dpValue.substring(8, 10)
            val tempV = dpValue.substring(10, 12)
            val v = dpValue.substring(12)
            var h = Integer.toBinaryString(Integer.parseInt(tempH, 16))
            var s = Integer.toBinaryString(Integer.parseInt(tempS, 16))
            // binary : 8 + 8
            h = padLeft(h, 8)
            s = padLeft(s, 8)
            val hStr = h + s
            val hueTemp = Integer.parseInt(hStr, 2).toDouble()
            // Saturation and value come out as fractions of 255, so "ff" gives 1.0.
            val saturationTemp = Integer.parseInt(tempV, 16) * 1.0 / 255

            val valueTemp = Integer.parseInt(v, 16) * 1.0 / 255
            val formatter = DecimalFormat(".000000")
            val hue = hueTemp
            val saturation = saturationTemp
            val value = valueTemp
            return HSVColorVO(hue, saturation, value)
        }
    }
}
