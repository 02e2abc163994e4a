/*
 * Sends a function or status schema to the parser chosen by its strategy code and returns that
 * parser's result map. An unknown code, or an Exception thrown by the parser, yields an empty map.
 * The exception is logged under the tag "StandardParser" instead of being passed on.
 */
package com.tuya.smart.sdk.centralcontrol.parser.util

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.sdk.bean.ProductStandardConfig
import java.io.Serializable
import java.util.HashMap

class StandardCmdParser : Serializable {
    /**
     * @param config 功能点Schema
     * @param targetValue 功能点value
     */
    fun cmdHandler(config: ProductStandardConfig.FunctionSchemaBean, targetValue: Any): Map<String, Any> {
        // Only strategyCode is read here. The whole schema and the value go unchanged to the
        // parser.
        val strategyCode = config.strategyCode
        val parser = ParserFactory.createParserEntity(strategyCode) ?: return HashMap()
        return try {
            parser.cmdHandler(config, targetValue)
        } catch (e: Exception) {
            L.e("StandardParser", "parse cmd error", e)
            HashMap()
        }
    }

    /**
     * @param config 功能点Schema
     * @param dpId 功能点ID
     * @param dpValue 功能点value
     */
    fun statusHandler(config: ProductStandardConfig.StatusSchemaBean, dpId: Int, dpValue: String): Map<String, Any> {
        val strategyCode = config.strategyCode
        val parser = ParserFactory.createParserEntity(strategyCode) ?: return HashMap()
        return try {
            // dpId and the raw dpValue string are passed through as given. Parsing and checking
            // them is left to the selected parser.
            parser.statusHandler(config, dpId, dpValue)
        } catch (e: Exception) {
            L.e("StandardParser", "parse status error", e)
            HashMap()
        }
    }
}
