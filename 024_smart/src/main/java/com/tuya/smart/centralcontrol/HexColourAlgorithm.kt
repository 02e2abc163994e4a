/*
 * Translates a light colour between a JSON HSV object and a twelve-digit hex datapoint string,
 * which holds four hex digits each for hue, saturation and value. Commands are range-checked, and
 * each strategy entry is then routed to its related datapoint id, with the "$" placeholder swapped
 * for the hex encoding. Incoming status is decoded back to HSV JSON under the strategy keys.
 * getInstance hands out one shared instance.
 */
package com.tuya.smart.centralcontrol

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.sdk.bean.ProductStandardConfig
import com.tuya.smart.sdk.centralcontrol.parser.bean.LightColourData
import java.math.BigInteger
import java.util.Collections

class HexColourAlgorithm : SchemaConverter() {

    companion object {
        private val instance: HexColourAlgorithm = HexColourAlgorithm()

        fun getInstance(): HexColourAlgorithm {
            return instance
        }
    }

    /**
     * Rejects hue outside 0–360 and saturation or value outside 0–1000, which keeps every field
     * within four hex digits.
     */
    private fun checkHsv(lightColourData: LightColourData) {
        if (lightColourData.h < 0 || lightColourData.h > 360) {
            throw IllegalArgumentException()
        }
        if (lightColourData.s < 0 || lightColourData.s > 1000) {
            throw IllegalArgumentException()
        }
        if (lightColourData.v < 0 || lightColourData.v > 1000) {
            throw IllegalArgumentException()
        }
    }

    /**
     * For example, h=120, s=1000, v=500 gives "0078" + "03e8" + "01f4", i.e. "007803e801f4".
     */
    private fun encodeHexFromHsvObj(lightColourData: LightColourData): String {
        val value =
                padHexValue(lightColourData.h, 4) + padHexValue(lightColourData.s, 4) +
                        padHexValue(lightColourData.v, 4)
        return value
    }

    /**
     * Left-pads the hex form with width minus length zeros. A value whose hex form is longer than
     * width yields an empty string.
     */
    private fun padHexValue(value: Int, width: Int): String {
        val io = Integer.toHexString(value)
        if (io.length == width) return io
        for (i in 1 until width) {
            if (io.length == i) {
                val zeros: List<String> = Collections.nCopies(width - i, "0")
                return join("", zeros) + io
            }
        }
        return ""
    }

    /**
     * Requires at least 12 characters, and anything after the twelfth is ignored.
     */
    private fun decodeHexToHsvObjStr(hex: String): String {
        val lightColourData = LightColourData()
        lightColourData.h = parseHex(hex.substring(0, 4))
        lightColourData.s = parseHex(hex.substring(4, 8))
        lightColourData.v = parseHex(hex.substring(8, 12))
        return JSONObject.toJSONString(lightColourData)
    }

    /**
     * Leading zeros are stripped. An all-zero field such as "0000" becomes empty and returns 0,
     * while "03e8" parses to 1000.
     */
    private fun parseHex(hexStr: String): Int {
        var hexStr = hexStr
        if (hexStr.isBlank()) return 0
        while (hexStr.startsWith("0")) {
            hexStr = hexStr.replaceFirst("0".toRegex(), "")
        }
        if (hexStr.isBlank()) return 0
        return BigInteger(hexStr, 16).toInt()
    }

    fun join(delimiter: CharSequence, elements: Iterable<CharSequence>): String? {
        val sb = DelimitedStringJoiner(delimiter)
        for (token in elements) {
            sb.add(token)
        }
        return sb.toString()
    }

    override fun convertFunctionSchema(
            config: ProductStandardConfig.FunctionSchemaBean,
            targetValue: Any
    ): Map<String, Any> {
        // A String target is taken as JSON text, and any other object is serialized first; either
        // way it is then parsed into LightColourData.
        val v = if (targetValue is String) targetValue as String? else JSON.toJSONString(targetValue)
        val lightColourData: LightColourData = JSONObject.parseObject(v, LightColourData::class.java)
        // The range check runs before the strategy test, so an invalid colour throws even when
        // there is no strategy.
        checkHsv(lightColourData)
        if (config.strategyValue.isNullOrBlank()) return HashMap()
        val strategyValues = JSONObject.parseObject(config.strategyValue)
        val relationDpIdMaps =
                if (config.relationDpIdMaps != null) config.relationDpIdMaps
                else emptyMap<String, Any>()
        val result = HashMap<String, Any>()
        // Strategy keys with no related datapoint id are dropped. For strategy {"colour":"$"} and
        // relations {"colour":24}, the result is {"24": the twelve-digit encoding}.
        for ((key, value) in strategyValues) {
            val dpId = relationDpIdMaps[key]
            if (dpId != null) {
                if ("$" == value) {
                    result[dpId.toString()] = encodeHexFromHsvObj(lightColourData)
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
            // Any relation whose value equals dpId triggers decoding, and the result is keyed by
            // strategy key, not datapoint id. An unmatched dpId or null relations give an empty
            // map.
            for ((_, value) in relationDpIdMaps) {
                if (value == dpId) {
                    val hsvString = decodeHexToHsvObjStr(dpValue)
                    val strategyValues =
                            JSONObject.parseObject(config.strategyValue)
                    val result = HashMap<String, Any>()
                    for ((key, itemValue) in strategyValues) {
                        if ("$" == itemValue) {
                            result[key] = hsvString
                        } else result[key] = itemValue
                    }
                    return result
                }
            }
        }
        return HashMap()
    }
}
