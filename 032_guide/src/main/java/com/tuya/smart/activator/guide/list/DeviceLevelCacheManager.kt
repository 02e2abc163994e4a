/*
 * Process-wide facade over device category data at three levels, plus cable and Wi-Fi gateway
 * entries. Every method passes its arguments unchanged to one lazily built DeviceLevelCacheUseCase
 * and returns its result. Reads come as getCache* and getMemoryCache* pairs, alongside
 * callback-based getDeviceLevel* loaders. Because this is an object holding a single use case,
 * every caller in the process works against the same instance and whatever state it keeps.
 */
package com.tuya.smart.activator.guide.list

import com.tuya.smart.activator.guide.api.bean.CategoryLevelOneBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelTwoBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse
import com.tuya.smart.activator.guide.list.usercase.DeviceLevelCacheUseCase

object DeviceLevelCacheManager : IDeviceLevelCache {

    /**
     * Built on first use, so the use case is only constructed once device level data is first
     * touched; lazy's default synchronized mode keeps concurrent first calls on one instance.
     */
    private val deviceLevelCacheUseCase by lazy {
        DeviceLevelCacheUseCase()
    }

    override fun getCacheFirstData(): List<CategoryLevelOneBean>? {
        return deviceLevelCacheUseCase.getCacheFirstData()
    }

    override fun getMemoryCacheFirstData(): List<CategoryLevelOneBean>? {
        return deviceLevelCacheUseCase.getMemoryCacheFirstData()
    }

    /**
     * levelCode and type are forwarded untouched; this facade does no checking of its own.
     */
    override fun getCacheSecondData(
        levelCode: String,
        type: Int
    ): List<CategoryLevelTwoBean>? {
        return deviceLevelCacheUseCase.getCacheSecondData(levelCode, type)
    }

    override fun getMemoryCacheSecondData(
        levelCode: String,
        type: Int
    ): List<CategoryLevelTwoBean>? {
        return deviceLevelCacheUseCase.getMemoryCacheSecondData(levelCode, type)
    }

    /**
     * Third-level lookups are keyed by the bizType and bizValue pair rather than by a levelCode.
     */
    override fun getCacheThirdDetailData(bizType: Int, bizValue: String): CategoryLevelThirdBean? {
        return deviceLevelCacheUseCase.getCacheThirdDetailData(bizType, bizValue)
    }

    override fun getMemoryCacheThirdDetailData(
        bizType: Int,
        bizValue: String
    ): CategoryLevelThirdBean? {
        return deviceLevelCacheUseCase.getMemoryCacheThirdDetailData(bizType, bizValue)
    }

    override fun getCacheCableGatewayData(): CategoryLevelThirdBean? {
        return deviceLevelCacheUseCase.getCacheCableGatewayData()
    }

    override fun getMemoryCacheCableGatewayData(): CategoryLevelThirdBean? {
        return deviceLevelCacheUseCase.getMemoryCacheCableGatewayData()
    }

    override fun getCacheWifiGatewayData(): CategoryLevelThirdBean? {
        return deviceLevelCacheUseCase.getCacheWifiGatewayData()
    }

    override fun getMemoryCacheWifiGatewayData(): CategoryLevelThirdBean? {
        return deviceLevelCacheUseCase.getMemoryCacheWifiGatewayData()
    }

    /**
     * The two gateway entries are the only data with setters here; level data can only be read or
     * loaded.
     */
    override fun setCacheCableGatewayData(bean: CategoryLevelThirdBean) {
        deviceLevelCacheUseCase.setCacheCableGatewayData(bean)
    }

    override fun setCacheWifiGatewayData(bean: CategoryLevelThirdBean) {
        deviceLevelCacheUseCase.setCacheWifiGatewayData(bean)
    }

    /**
     * One call clears memory-held data for every user of this singleton, since all of them share
     * the same use case.
     */
    override fun cleanMemoryCache() {
        deviceLevelCacheUseCase.cleanMemoryCache()
    }

    /**
     * The asynchronous loaders report through IResultResponse instead of returning a value, unlike
     * the nullable synchronous getters above.
     */
    override fun getDeviceLevelFirstData(callback: IResultResponse<List<CategoryLevelOneBean>>) {
        deviceLevelCacheUseCase.getDeviceLevelFirstData(callback)
    }

    override fun getDeviceLevelSecondData(
        levelCode: String,
        type: Int,
        callback: IResultResponse<List<CategoryLevelTwoBean>>
    ) {
        deviceLevelCacheUseCase.getDeviceLevelSecondData(levelCode, type, callback)
    }

    override fun getDeviceLevelThirdDetailData(
        bizType: Int,
        bizValue: String,
        callback: IResultResponse<CategoryLevelThirdBean>
    ) {
        deviceLevelCacheUseCase.getDeviceLevelThirdDetailData(bizType, bizValue, callback)
    }
}
