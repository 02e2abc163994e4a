/*
 * Defines the two-way contract each colour parser fills: cmdHandler turns a target value into dp
 * output, and statusHandler turns one reported dp value back.
 */
package com.tuya.smart.sdk.centralcontrol.parser

import com.tuya.smart.sdk.bean.ProductStandardConfig

abstract class Parser {
    abstract fun cmdHandler(
        config: ProductStandardConfig.FunctionSchemaBean,
        targetValue: Any
    ): Map<String, Any>

    abstract fun statusHandler(
        config: ProductStandardConfig.StatusSchemaBean, dpId: Int,
        dpValue: String
    ): Map<String, Any>
}
