/*
 * Declares the cache-aware contract for category data. It extends IDeviceLevelUseCase with
 * synchronous getters of two kinds: getCache methods fall back from memory to local storage, and
 * getMemoryCache methods read memory only. It also adds setters for the two gateway entries and a
 * call that empties the in-memory copies.
 */
package com.tuya.smart.activator.guide.list.contract

import com.tuya.smart.activator.guide.api.bean.CategoryLevelOneBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelTwoBean

interface IDeviceLevelCacheUseCase : IDeviceLevelUseCase {
    //以下所有方法增加缓存能力
    //获取一级分类数据，优先读取内存，其次读取本地缓存
    fun getCacheFirstData(): List<CategoryLevelOneBean>?

    fun getMemoryCacheFirstData(): List<CategoryLevelOneBean>?

    //获取二级分类数据，根据一级分类code，优先读取内存，其次读取本地缓存
    fun getCacheSecondData(levelCode: String, type: Int): List<CategoryLevelTwoBean>?

    fun getMemoryCacheSecondData(levelCode: String, type: Int): List<CategoryLevelTwoBean>?

    //获取三级分类详情数据，优先读取内存，其次读取本地缓存
    fun getCacheThirdDetailData(bizType: Int, bizValue: String): CategoryLevelThirdBean?

    fun getMemoryCacheThirdDetailData(bizType: Int, bizValue: String): CategoryLevelThirdBean?

    //获取有线网关数据，内存中没有时从本地缓存读取
    fun getCacheCableGatewayData(): CategoryLevelThirdBean?

    fun getMemoryCacheCableGatewayData(): CategoryLevelThirdBean?

    //获取wifi网关数据
    fun getCacheWifiGatewayData(): CategoryLevelThirdBean?

    fun getMemoryCacheWifiGatewayData(): CategoryLevelThirdBean?

    //设置有线网关数据
    fun setCacheCableGatewayData(bean: CategoryLevelThirdBean)

    //设置wifi网关数据
    fun setCacheWifiGatewayData(bean: CategoryLevelThirdBean)

    /**
     * In DeviceLevelCacheUseCase this empties only the memory copies, so values written to local
     * storage can still be read by the getCache methods afterwards.
     */
    fun cleanMemoryCache()
}
