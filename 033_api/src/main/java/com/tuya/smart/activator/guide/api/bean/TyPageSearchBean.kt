/*
 * One page of search results; productList may be null.
 */
package com.tuya.smart.activator.guide.api.bean

data class TyPageSearchBean(
    val pageNo: Int,
    val totalPage: Int,
    val productList: List<TyProduct>?
)
