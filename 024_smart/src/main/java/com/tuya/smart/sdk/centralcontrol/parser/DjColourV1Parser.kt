/*
 * Converts a light colour between an HSV object and one dp string, in both directions, guided by a
 * strategy JSON. cmdHandler parses and range-checks the target. It maps each strategy key through
 * relationDpIdMaps to a dp id and skips keys with no mapping. Wherever the strategy value is "$",
 * it puts in the encoded colour. statusHandler reverses this for a reported dp id. No fields are
 * held, so the shared instance carries no state.
 */
package com.tuya.smart.sdk.centralcontrol.parser

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.sdk.bean.ProductStandardConfig
import com.tuya.smart.sdk.centralcontrol.parser.bean.LightColourData
import com.tuya.smart.sdk.centralcontrol.parser.util.BulbUtil
import com.tuya.smart.sdk.centralcontrol.parser.util.NumUtil

class DjColourV1Parser : Parser() {
    override fun cmdHandler(
        config: ProductStandardConfig.FunctionSchemaBean,
        targetValue: Any,
    ): Map<String, Any> {
        val cmdValue = if(targetValue is String) targetValue else JSON.toJSONString(targetValue)
        val colorVO = JSONObject.parseObject(cmdValue, LightColourData::class.java)
        // This runs before the strategy check, so an out-of-range colour throws
        // IllegalArgumentException even when the result would be empty.
        validParams(colorVO)
        if (null != config.strategyValue && !config.strategyValue.isNullOrBlank()) {
            val standardJson = JSONObject.parseObject(config.strategyValue)
            val relationMap = config.relationDpIdMaps ?: HashMap<String, Any>()
            val result: MutableMap<String, Any> = HashMap()
            standardJson.forEach { (key, configValue) ->
                val dpId = relationMap[key] ?: return@forEach
                if ("$" == configValue) {
                    val s = hsvToColourStr(colorVO.h, colorVO.s, colorVO.v)
                    if (null != s) {
                        result[dpId.toString()] = s
                    }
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
        // Only the first related id equal to dpId is used, because the method returns from inside
        // the loop. A dpId that matches nothing yields an empty map.
        relationMap.forEach { (_: String?, value: Int) ->
            if ((value == dpId)) {
                val standardJson = JSONObject.parseObject(
                    config.strategyValue
                )

                val result: MutableMap<String, Any?> = HashMap()
                // The output is keyed by strategy keys rather than dp ids, the inverse of
                // cmdHandler. A "$" whose decode gives null leaves that key out.
                standardJson.forEach { (key: String, configValue: Any?) ->
                    if ("$" == configValue) {
                        colorStrToHsvVOJson(dpValue)?.let { result[key] = it }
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
     * The bounds are inclusive: h 0..360, s and v 0..255. This keeps s and v to two hex digits and
     * h well inside sixteen bits.
     */
    private fun validParams(vo: LightColourData) {
        if (vo.h < 0 || vo.h > 360) {
            throw IllegalArgumentException()
        }
        if (vo.s < 0 || vo.s > 255) {
            throw IllegalArgumentException()
        }
        if (vo.v < 0 || vo.v > 255) {
            throw IllegalArgumentException()
        }
    }

     /**
      * Builds the result as the RGB string from BulbUtil, then h as two bytes, then s and v as one
      * byte each. Example h=300, s=255, v=10: h pads to 0000000100101100 and splits into "01" and
      * "2c", so the tail is "012cff0a".
      */
     fun hsvToColourStr(h: Int, s: Int, v: Int): String? {
        var sHex = Integer.toHexString(s)
        if (sHex.length == 1) {
            sHex = "0$sHex"
        }
        var vHex = Integer.toHexString(v)
        if (vHex.length == 1) {
            vHex = "0$vHex"
        }
        var hString = Integer.toBinaryString(h)
        val rawLength = hString.length
        // For h below 65536, left-padding to 16 binary digits makes substring(0, 8) and
        // substring(8) split it into high and low bytes.
        for (k in 0 until 16 - rawLength) {
            hString = "0$hString"
        }
        val hhBin = hString.substring(0, 8)
        val hlBin = hString.substring(8)
        var hhHex = Integer.toHexString(Integer.parseInt(hhBin, 2))
        var hlHex = Integer.toHexString(
            Integer.parseInt(hlBin, 2)
        )
        if (hhHex.length == 1) {
            hhHex = "0$hhHex"
        }
        if (hlHex.length == 1) {
            hlHex = "0$hlHex"
        }
        val rgbString = BulbUtil.hsv2rgbString360(h, s, v)
        return rgbString + hhHex + hlHex + sHex + vHex
    }

     fun colorStrToHsvVOJson(strColourValue: String): String? {
        val s2 = strColourValue.substring(6)
        // If the part after the first six characters equals this literal, the colour is rebuilt
        // from the leading RGB hex pairs. Any other tail goes to BulbUtil.getHSVFromColorDpValue.
        // The input must have at least six characters, or substring throws.
        if ("0168ffff" == s2) {
            val rS = strColourValue.substring(0, 2)
            val rG = strColourValue.substring(2, 4)
            val rB = strColourValue.substring(4, 6)
            val r = NumUtil.hex2Decimal(rS)
            val g = NumUtil.hex2Decimal(rG)
            val b = NumUtil.hex2Decimal(rB)
            val hsvMap = BulbUtil.rgb2hsvStandard(r, g, b)
            val hsvVO = LightColourData()
            // The map's H, S and V are multiplied by 360, 255 and 255, rounded by scaleRound to
            // one place, then truncated by toInt.
            hsvVO.h = NumUtil.scaleRound((hsvMap["H"]!! as Number).toDouble() * 360, 1).toInt()
            hsvVO.s = NumUtil.scaleRound((hsvMap["S"]!! as Number).toDouble() * 255, 1).toInt()
            hsvVO.v = NumUtil.scaleRound((hsvMap["V"]!! as Number).toDouble() * 255, 1).toInt()
            return JSON.toJSONString(hsvVO)
        }
        val vo = BulbUtil.getHSVFromColorDpValue(strColourValue)
        val hsvVO = LightColourData()
        // Hue is used unscaled here, while saturation and value are multiplied by 255 as in the
        // RGB branch.
        hsvVO.h = vo.hue!!.toInt()
        hsvVO.s = NumUtil.scaleRound(vo.saturation!! * 255, 1).toInt()
        hsvVO.v = NumUtil.scaleRound(vo.value!! * 255, 1).toInt()
        return JSON.toJSONString(hsvVO)
    }

    companion object {
        val instance = DjColourV1Parser()
    }
}
