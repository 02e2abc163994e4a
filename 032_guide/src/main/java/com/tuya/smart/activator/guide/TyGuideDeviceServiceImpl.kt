/*
 * Serves the guide-layer device service by passing every call straight to one of three singletons.
 * DeviceLevelCacheManager handles the category level lists and their caches, CategorySearchManager
 * handles the language check and the paged search, and GuideInfoManager handles guide info. The
 * class keeps no state of its own. Each method passes its arguments on unchanged and returns the
 * delegate's result as is, so cache contents, threading and when callbacks fire are all decided by
 * those managers.
 */
package com.tuya.smart.activator.guide

import com.tuya.smart.activator.guide.api.TyGuideDeviceService
import com.tuya.smart.activator.guide.api.bean.CategoryLevelOneBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelTwoBean
import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean
import com.tuya.smart.activator.guide.api.bean.TyPageSearchBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse
import com.tuya.smart.activator.guide.categorysearch.CategorySearchManager
import com.tuya.smart.activator.guide.info.GuideInfoManager
import com.tuya.smart.activator.guide.list.DeviceLevelCacheManager

/**
 * 配网引导层设备提供类
 */
open class TyGuideDeviceServiceImpl : TyGuideDeviceService() {

    /**
     * Category data comes in three levels: the first-level list takes no key, the second level is
     * keyed by levelCode and type, and the third-level detail is keyed by bizType and bizValue.
     */
    override fun getDeviceLevelFirstData(callback: IResultResponse<List<CategoryLevelOneBean>>) {
        DeviceLevelCacheManager.getDeviceLevelFirstData(callback)
    }

    override fun getDeviceLevelSecondData(
        levelCode: String,
        type: Int,
        callback: IResultResponse<List<CategoryLevelTwoBean>>
    ) {
        DeviceLevelCacheManager.getDeviceLevelSecondData(levelCode, type, callback)
    }

    override fun getDeviceLevelThirdDetailData(
        bizType: Int, bizValue: String,
        callback: IResultResponse<CategoryLevelThirdBean>
    ) {
        DeviceLevelCacheManager.getDeviceLevelThirdDetailData(bizType, bizValue, callback)
    }

    /**
     * Each read comes as a getCache and getMemoryCache pair; which storage each one reads, and
     * what it returns when nothing is stored, is decided by DeviceLevelCacheManager.
     */
    override fun getCacheFirstData(): List<CategoryLevelOneBean>? {
        return DeviceLevelCacheManager.getCacheFirstData()
    }

    override fun getMemoryCacheFirstData(): List<CategoryLevelOneBean>? {
        return DeviceLevelCacheManager.getMemoryCacheFirstData()
    }

    override fun getCacheSecondData(levelCode: String, type: Int): List<CategoryLevelTwoBean>? {
        return DeviceLevelCacheManager.getCacheSecondData(levelCode, type)
    }

    override fun getMemoryCacheSecondData(
        levelCode: String,
        type: Int
    ): List<CategoryLevelTwoBean>? {
        return DeviceLevelCacheManager.getMemoryCacheSecondData(levelCode, type)
    }

    override fun getCacheThirdDetailData(bizType: Int, bizValue: String): CategoryLevelThirdBean? {
        return DeviceLevelCacheManager.getCacheThirdDetailData(bizType, bizValue)
    }

    override fun getMemoryCacheThirdDetailData(
        bizType: Int,
        bizValue: String
    ): CategoryLevelThirdBean? {
        return DeviceLevelCacheManager.getMemoryCacheThirdDetailData(bizType, bizValue)
    }

    override fun getCacheCableGatewayData(): CategoryLevelThirdBean? {
        return DeviceLevelCacheManager.getCacheCableGatewayData()
    }

    override fun getMemoryCacheCableGatewayData(): CategoryLevelThirdBean? {
        return DeviceLevelCacheManager.getMemoryCacheCableGatewayData()
    }

    override fun getCacheWifiGatewayData(): CategoryLevelThirdBean? {
        return DeviceLevelCacheManager.getCacheWifiGatewayData()
    }

    override fun getMemoryCacheWifiGatewayData(): CategoryLevelThirdBean? {
        return DeviceLevelCacheManager.getMemoryCacheWifiGatewayData()
    }

    /**
     * The bean is stored through DeviceLevelCacheManager, the same manager that the cable and
     * Wi-Fi gateway getters above read from.
     */
    override fun setCacheCableGatewayData(bean: CategoryLevelThirdBean) {
        DeviceLevelCacheManager.setCacheCableGatewayData(bean)
    }

    override fun setCacheWifiGatewayData(bean: CategoryLevelThirdBean) {
        DeviceLevelCacheManager.setCacheWifiGatewayData(bean)
    }

    /**
     * Which cached entries are cleared is decided by DeviceLevelCacheManager.
     */
    override fun cleanMemoryCache() {
        DeviceLevelCacheManager.cleanMemoryCache()
    }

    override fun isSupportMultiLang(supportCall: (Boolean) -> Unit) {
        CategorySearchManager.isSupportMultiLang(supportCall)
    }

    /**
     * All four arguments are passed explicitly, so the interface defaults of page 1 and size 20
     * only apply to callers that omit them.
     */
    override fun search(
        searchKey: String,
        pageNum: Int,
        pageSize: Int,
        callback: IResultResponse<TyPageSearchBean>
    ) {
        CategorySearchManager.search(searchKey, pageNum, pageSize, callback)
    }

    override fun getGuideInfo(type: Int, callback: IResultResponse<TyGuideInfoBean>) {
        GuideInfoManager.getGuideInfo(type, callback)
    }
}
