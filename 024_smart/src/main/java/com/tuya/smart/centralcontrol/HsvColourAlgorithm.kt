/*
 * Translates a light colour between a JSON HSV object and a fourteen-character hex datapoint
 * string that holds RGB, a two-byte hue, and one byte each for saturation and value. Commands pass
 * a range check and route strategy entries to datapoint ids, swapping "$" for the encoding. Status
 * values are decoded back to HSV JSON, going through the RGB part when the tail matches a fixed
 * string. One shared instance is exposed.
 */
package com.tuya.smart.centralcontrol

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.sdk.bean.ProductStandardConfig
import com.tuya.smart.sdk.centralcontrol.parser.bean.LightColourData

class HsvColourAlgorithm : SchemaConverter() {

    companion object {
        private val instance: HsvColourAlgorithm = HsvColourAlgorithm()

        fun getInstance(): HsvColourAlgorithm {
            return instance
        }
    }

    /**
     * Saturation and value use a 0–255 scale here, unlike the 0–1000 scale of the hex algorithm.
     */
    private fun checkHSV(lightColourData: LightColourData) {
        if (lightColourData.h < 0 || lightColourData.h > 360) {
            throw IllegalArgumentException()
        }
        if (lightColourData.s < 0 || lightColourData.s > 255) {
            throw IllegalArgumentException()
        }
        if (lightColourData.v < 0 || lightColourData.v > 255) {
            throw IllegalArgumentException()
        }
    }

    override fun convertFunctionSchema(
            config: ProductStandardConfig.FunctionSchemaBean,
            targetValue: Any
    ): Map<String, Any> {
        // Strings are parsed as JSON directly, and other targets are serialized first. The range
        // check throws before a blank strategy can return.
        val v = if (targetValue is String) targetValue as String?
        else JSON.toJSONString(targetValue)
        val lightColourData: LightColourData = JSONObject.parseObject(v, LightColourData::class.java)
        checkHSV(lightColourData)
        if (config.strategyValue.isNullOrBlank()) return HashMap()
        val strategyValues = JSONObject.parseObject(config.strategyValue)
        val relationDpIdMaps = config.relationDpIdMaps ?: emptyMap<String, Any>()
        val result = HashMap<String, Any>()
        // Entries without a related datapoint id are skipped, and values other than the
        // placeholder are copied unchanged under the id.
        for ((key, value) in strategyValues) {
            val dpId = relationDpIdMaps[key]
            if (dpId != null) {
                if ("$" == value) {
                    val encodeStr = encodeHsv(lightColourData.h, lightColourData.s, lightColourData.v)
                    if (encodeStr != null) {
                        result[dpId.toString()] = encodeStr
                    }
                } else result[dpId.toString()] = value
            }
        }
        return result
    }

    override fun convertStatusSchema(
            config: ProductStandardConfig.StatusSchemaBean,
            dpId: Int,
            dpValue: String
    ): Map<String, Any> {
        val relationDpIdMaps = config.relationDpIdMaps
        if (relationDpIdMaps != null) {
            // On the first relation equal to dpId, each "$" strategy entry gets the decoded JSON
            // and every other entry is copied; the map is keyed by strategy key.
            for ((_, value) in relationDpIdMaps) {
                if (value == dpId) {
                    val strategyValues =
                            JSONObject.parseObject(config.strategyValue)
                    val result = HashMap<String, Any>()
                    for ((key, itemValue) in strategyValues) {
                        var value = itemValue
                        if ("$" == value) {
                            val parseHexHsv = parseHexHsv(dpValue)
                            if (parseHexHsv != null) value = parseHexHsv
                            else continue
                        }
                        result[key] = value
                    }
                    return result
                }
            }
        }
        return HashMap()
    }

    // RGB hex, then the hue as two bytes, then saturation and value as one byte each
    fun encodeHsv(h: Int, s: Int, v: Int): String? {
        var sv = Integer.toHexString(s)
        if (sv.length == 1) sv = "0$sv"
        var vv = Integer.toHexString(v)
        if (vv.length == 1) vv = "0$vv"
        var hv = Integer.toBinaryString(h)
        // The range is fixed before the loop runs, so exactly 16 minus the length zeros are
        // prepended.
        for (i in 0 until 16 - hv.length) hv = "0$hv"
        val highBin = hv.substring(0, 8)
        val lowBin = hv.substring(8, hv.length)
        var highHex = Integer.toHexString(Integer.parseInt(highBin, 2))
        var lowHex = Integer.toHexString(Integer.parseInt(lowBin, 2))
        if (highHex.length == 1) highHex = "0$highHex"
        if (lowHex.length == 1) lowHex = "0$lowHex"
        // For h=180, s=255, v=255, the hue bits 0000000010110100 give "00" and "b4" and the RGB
        // part is "00ffff", so the result is "00ffff00b4ffff".
        val value = ColourConverter.rgbToHex(h, s, v)
        return value + highHex + lowHex + sv + vv
    }

    fun parseHexHsv(strColourValue: String): String? {
        val lightColourData = LightColourData()
        // Characters 0–5 hold RGB hex, and the comparison uses everything after them, so strings
        // shorter than six characters throw.
        val dp_26_key = strColourValue.substring(6)
        if ("0168ffff" == dp_26_key) {
            val r = NumberUtils.hexToInt(strColourValue.substring(0, 2))
            val g = NumberUtils.hexToInt(strColourValue.substring(2, 4))
            val b = NumberUtils.hexToInt(strColourValue.substring(4, 6))
            val hsvFloats = ColourConverter.rgbToHsvMap(r, g, b)
            // H comes back as a fraction from 0 to 1 and is scaled to degrees. Rounding to one
            // decimal and then truncating turns 127.96 into 128 but 127.94 into 127.
            lightColourData.h = NumberUtils.roundTo(hsvFloats["H"]!! * 360.0, 1).toInt()
            lightColourData.s = NumberUtils.roundTo(hsvFloats["S"]!! * 255.0, 1).toInt()
            lightColourData.v = NumberUtils.roundTo(hsvFloats["V"]!! * 255.0, 1).toInt()
            return JSON.toJSONString(lightColourData)
        } else {
            val hsvColorVO = ColourConverter.parseHsvVo(strColourValue)
            // Hue is already in degrees and is truncated. The saturation and value fractions are
            // scaled back to 0–255, so "ff" returns 255.
            lightColourData.h = hsvColorVO.hue!!.toInt()
            lightColourData.s = NumberUtils.roundTo(hsvColorVO.saturation!! * 255, 1).toInt()
            lightColourData.v = NumberUtils.roundTo(hsvColorVO.value!! * 255, 1).toInt()
            return JSON.toJSONString(lightColourData)
        }
    }
}
