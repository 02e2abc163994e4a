/*
 * Contract for reading device category data at three levels and gateway entries. Reads are either
 * synchronous from cache or memory, returning nullable results, or asynchronous through callbacks.
 */
package com.tuya.smart.activator.guide.list

import com.tuya.smart.activator.guide.api.bean.CategoryLevelOneBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelTwoBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse

/**
 * Implemented by DeviceLevelCacheManager, which forwards each member to DeviceLevelCacheUseCase.
 */
interface IDeviceLevelCache {

    /**
     * 此接口为从 cache 获取第一级数据
     */
    fun getCacheFirstData(): List<CategoryLevelOneBean>?

    /**
     * 此接口为从 内存 获取第一级数据
     */
    fun getMemoryCacheFirstData(): List<CategoryLevelOneBean>?

    /**
     * 此接口为从 cache 获取第二级数据
     */
    fun getCacheSecondData(levelCode: String, type: Int): List<CategoryLevelTwoBean>?

    /**
     * 此接口为从 内存 获取第二级数据
     */
    fun getMemoryCacheSecondData(levelCode: String, type: Int): List<CategoryLevelTwoBean>?

    /**
     * 此接口为从 cache 获取第三级详情数据
     */
    fun getCacheThirdDetailData(bizType: Int, bizValue: String): CategoryLevelThirdBean?

    /**
     * 此接口为从 内存 获取第三级详情数据
     */
    fun getMemoryCacheThirdDetailData(bizType: Int, bizValue: String): CategoryLevelThirdBean?

    fun getCacheCableGatewayData(): CategoryLevelThirdBean?

    fun getMemoryCacheCableGatewayData(): CategoryLevelThirdBean?

    fun getCacheWifiGatewayData(): CategoryLevelThirdBean?

    fun getMemoryCacheWifiGatewayData(): CategoryLevelThirdBean?

    fun setCacheCableGatewayData(bean: CategoryLevelThirdBean)

    /**
     * Gateway entries are the only data writable through this contract; cable and Wi-Fi each pair
     * one setter with cache and memory getters.
     */
    fun setCacheWifiGatewayData(bean: CategoryLevelThirdBean)

    /**
     * Takes no key, so it is not scoped to a single level or gateway entry.
     */
    fun cleanMemoryCache()

    /**
     * Loaders for the same three levels as the synchronous getters, taking the same keys and
     * delivering results through IResultResponse.
     */
    fun getDeviceLevelFirstData(callback: IResultResponse<List<CategoryLevelOneBean>>)
    fun getDeviceLevelSecondData(
        levelCode: String,
        type: Int,
        callback: IResultResponse<List<CategoryLevelTwoBean>>
    )

    /**
     * Keyed by bizType and bizValue, like getCacheThirdDetailData, and delivers a single bean
     * rather than a list.
     */
    fun getDeviceLevelThirdDetailData(
        bizType: Int,
        bizValue: String,
        callback: IResultResponse<CategoryLevelThirdBean>
    )
}
