/*
 * Turns a product's standard schema configs into key-value maps by delegating to an algorithm that
 * AlgorithmFactory picks from the config's strategy code, one path for commands and one for status
 * reports. Both methods return an empty map when no algorithm matches or when conversion throws;
 * only a thrown exception is logged.
 */
package com.tuya.smart.centralcontrol

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.sdk.bean.ProductStandardConfig
import java.io.Serializable

class StandardParser : Serializable {

    fun parseCommand(config: ProductStandardConfig.FunctionSchemaBean, targetValue: Any): Map<String, Any> {
        // An unknown strategy code returns an empty map at once, with nothing logged.
        val algorithm = AlgorithmFactory.getAlgorithm(config.strategyCode) ?: return HashMap()
        val resultMap: Map<String, Any> = try {
            algorithm.convertFunctionSchema(config, targetValue)
        } catch (e: Exception) {
            L.e("StandardParser", "parse cmd error", e)
            HashMap()
        }
        return resultMap
    }

    fun parseStatus(config: ProductStandardConfig.StatusSchemaBean, dpId: Int, dpValue: String): Map<String, Any> {
        val algorithm = AlgorithmFactory.getAlgorithm(config.strategyCode) ?: return HashMap()
        val resultMap: Map<String, Any> = try {
            algorithm.convertStatusSchema(config, dpId, dpValue)
        } catch (e: Exception) {
            L.e("StandardParser", "parse status error", e)
            HashMap()
        }
        return resultMap
    }
}
