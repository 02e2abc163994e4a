/*
 * Encodes an HSV colour as twelve hex digits, four each for h, s and v, and decodes it back. It
 * uses the same strategy-JSON mapping as the version-one parser. "$" values become the encoded
 * string on commands and the decoded HSV JSON on status reports. No fields are held, so the shared
 * instance carries no state.
 */
package com.tuya.smart.sdk.centralcontrol.parser

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.sdk.bean.ProductStandardConfig
import com.tuya.smart.sdk.centralcontrol.parser.bean.LightColourData
import com.tuya.smart.centralcontrol.DelimitedStringJoiner as StringJoiner

import java.math.BigInteger
import java.util.Collections

class DjColourV2Parser : Parser() {
    override fun cmdHandler(
        config: ProductStandardConfig.FunctionSchemaBean,
        targetValue: Any,
    ): Map<String, Any> {
        val cmdValue = if(targetValue is String) targetValue else JSON.toJSONString(targetValue)
        val colorVO = JSONObject.parseObject(cmdValue, LightColourData::class.java)
        validParams(colorVO)
        if (config.strategyValue != null && !config.strategyValue.isNullOrBlank()) {
            val standardJson = JSONObject.parseObject(config.strategyValue)
            val relationMap = config.relationDpIdMaps ?: HashMap<String, Any>()
            val result: MutableMap<String, Any> = HashMap()
            standardJson.forEach { (key, configValue) ->
                val dpId = relationMap[key] ?: return@forEach
                if ("$" == configValue) {
                    result[dpId.toString()] = colourToStr(colorVO)
                } else {
                    result[dpId.toString()] = configValue
                }
            }
            return result
        }
        return HashMap<String, Any>()
    }

    @Suppress("UNCHECKED_CAST")
    override fun statusHandler(
        config: ProductStandardConfig.StatusSchemaBean,
        dpId: Int,
        dpValue: String,
    ): Map<String, Any> {
        val relationMap = config.relationDpIdMaps ?: return HashMap<String, Any>()
        // The first related id equal to dpId decides the result. The value is decoded once here,
        // before the strategy loop, so dpValue needs at least twelve characters even if no key is
        // "$".
        relationMap.forEach { (_, value) ->
            if ((value == dpId)) {
                val value = strToColourJson(dpValue)
                val standardJson = JSONObject.parseObject(
                    config.strategyValue
                )


                val result: MutableMap<String, Any?> = HashMap()
                standardJson.forEach { (key, configValue) ->
                    if ("$" == configValue) {
                        result[key] = value
                    } else {
                        result[key] = configValue
                    }
                }
                return result as Map<String, Any>
            }
        }
        return HashMap<String, Any>()
    }

    /**
     * s and v may reach 1000, which needs three hex digits, so four-digit fields hold every
     * accepted value.
     */
    private fun validParams(vo: LightColourData) {
        if (vo.h < 0 || vo.h > 360) {
            throw IllegalArgumentException()
        }
        if (vo.s < 0 || vo.s > 1000) {
            throw IllegalArgumentException()
        }
        if (vo.v < 0 || vo.v > 1000) {
            throw IllegalArgumentException()
        }
    }

    /**
     * Example: h=120, s=1000, v=500 gives "0078" + "03e8" + "01f4" = "007803e801f4".
     */
    private fun colourToStr(vo: LightColourData): String {
        return (decimal2Hex(vo.h, 4)
                + decimal2Hex(vo.s, 4)
                + decimal2Hex(vo.v, 4))
    }

    /**
     * Left-pads with zeros to exactly wide digits. A hex string longer than wide matches no loop
     * step and yields "".
     */
    private fun decimal2Hex(n: Int, wide: Int): String {
        var res = Integer.toHexString(n)
        if (res.length == wide) {
            return res
        }
        for (i in 1 until wide) {
            if (res.length == i) {
                // For "3e8" with wide 4, the loop stops at i=3 and prepends one "0".
                res = join("", Collections.nCopies(wide - i, "0")) + res
                return res
            }
        }
        return ""
    }

    /**
     * Adds each element to a DelimitedStringJoiner built with the delimiter and returns its
     * string. With "" as the delimiter it simply concatenates, which is how decimal2Hex builds its
     * padding.
     */
    fun join(delimiter: CharSequence, elements: Iterable<CharSequence>): String? {
        val joiner = StringJoiner(delimiter)
        for (cs in elements) {
            joiner.add(cs)
        }
        return joiner.toString()
    }


    /**
     * Reads only the first twelve characters. For example, "007803e801f4" decodes back to h=120,
     * s=1000, v=500.
     */
    private fun strToColourJson(str: String): String {
        val vo = LightColourData()
        vo.h = hex2Decimal(str.substring(0, 4))
        vo.s = hex2Decimal(str.substring(4, 8))
        vo.v = hex2Decimal(str.substring(8, 12))
        return JSONObject.toJSONString(vo)
    }

    private fun hex2Decimal(hex: String): Int {
        // Blank or all-zero input returns 0, because stripping the zeros would otherwise hand
        // BigInteger an empty string, which it rejects.
        if (hex.isBlank()) return 0
        var hexInput = hex
        // strip leading zeros
        while (hexInput.startsWith("0")) {
            hexInput = hexInput.replaceFirst("0".toRegex(), "")
        }
        if (hexInput.isBlank()) {
            return 0
        }
        val bigInteger = BigInteger(hexInput, 16)
        // toInt keeps the low 32 bits, and four-digit fields top out at 65535, so they fit.
        // Non-hex characters make BigInteger throw NumberFormatException.
        return bigInteger.toInt()
    }

    companion object {
        val instance = DjColourV2Parser()
    }
}
