/*
 * Abstract microservice contract for the device-adding guide. It loads a three-level category
 * tree, paged search results and guide intro info asynchronously through IResultResponse
 * callbacks, and offers synchronous cache reads. Each category level has both a cache getter and a
 * memory-cache getter, keyed by the same arguments as that level's loader. Second-level entries
 * are keyed by levelCode plus type, and third-level entries by bizType plus bizValue.
 */
package com.tuya.smart.activator.guide.api

import com.tuya.smart.activator.guide.api.bean.CategoryLevelOneBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelTwoBean
import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean
import com.tuya.smart.activator.guide.api.bean.TyPageSearchBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse
import com.tuya.smart.api.service.MicroService

/**
 * Every cache getter returns a nullable value, and the list getters may also contain null
 * elements, so callers must handle a missing cache and null entries.
 */
abstract class TyGuideDeviceService: MicroService() {


    /**
     * 一级
     */
    abstract fun getDeviceLevelFirstData(callback: IResultResponse<List<CategoryLevelOneBean>>)

    /**
     * 二级
     */
    abstract fun getDeviceLevelSecondData(
        levelCode: String,
        type: Int,
        callback: IResultResponse<List<CategoryLevelTwoBean>>
    )

    /**
     * 介绍详情
     * 三级
     */
    abstract fun getDeviceLevelThirdDetailData(bizType: Int, bizValue: String, callback: IResultResponse<CategoryLevelThirdBean>)

    /**
     * 获取一级缓存
     */
    abstract fun getCacheFirstData(): List<CategoryLevelOneBean?>?

    abstract fun getMemoryCacheFirstData(): List<CategoryLevelOneBean?>?

    /**
     * 获取二级缓存
     */
    abstract fun getCacheSecondData(levelCode: String, type: Int): List<CategoryLevelTwoBean?>?

    abstract fun getMemoryCacheSecondData(levelCode: String, type: Int): List<CategoryLevelTwoBean?>?
    abstract fun getCacheThirdDetailData(bizType: Int, bizValue: String): CategoryLevelThirdBean?
    abstract fun getMemoryCacheThirdDetailData(bizType: Int, bizValue: String): CategoryLevelThirdBean?
    abstract fun getCacheCableGatewayData(): CategoryLevelThirdBean?
    abstract fun getMemoryCacheCableGatewayData(): CategoryLevelThirdBean?
    abstract fun getCacheWifiGatewayData(): CategoryLevelThirdBean?

    abstract fun getMemoryCacheWifiGatewayData(): CategoryLevelThirdBean?

    abstract fun setCacheCableGatewayData(bean: CategoryLevelThirdBean)
    /**
     * The cable and Wi-Fi gateway details are the only cache entries in this contract with
     * setters, so callers can fill them directly.
     */
    abstract fun setCacheWifiGatewayData(bean: CategoryLevelThirdBean)

    /**
     * 清除memory 缓存数据
     */
    abstract fun cleanMemoryCache()


    /**
     * 是否支持多语言
     */
    abstract fun isSupportMultiLang(supportCall: (Boolean) -> Unit)

    /**
     *
     * @param searchKey        搜索关键词
     * @param pageNum 页码
     * @param pageSize  分页大小
     * @param callback 结果回调
     */
    abstract fun search(searchKey: String , pageNum: Int, pageSize: Int, callback: IResultResponse<TyPageSearchBean>)

    /**
     * 获取导入界面介绍信息
     * @param type     1:ez;2:ap
     * @param callback 结果回调
     */
    abstract fun getGuideInfo(type: Int ,callback: IResultResponse<TyGuideInfoBean>)

}
