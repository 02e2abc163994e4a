/*
 * One search-result product, with display config and integer link-mode codes.
 */
package com.tuya.smart.activator.guide.api.bean

data class TyProduct(
    // 能力集
    val capability: Int,
    val display: DeviceTypeConfigBean,
    val name: String,
    val icon: String,
    val pid: String,
    val category: String,
    val linkModes:  ArrayList<Int>,

)
