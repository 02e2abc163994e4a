/*
 * Wraps DeviceLevelUseCase with a two-tier cache: fetched category data is kept in memory lists
 * and maps and also written through CacheUtils under fixed string keys. The asynchronous getters
 * answer from memory on a hit; otherwise they call the wrapped use case, and if that reports an
 * error they read the stored copy before passing the error on. The synchronous getCache methods
 * try memory then storage, while getMemoryCache methods read memory only. Fetching first-level
 * data also fills the default second-level list and both gateway entries.
 */
package com.tuya.smart.activator.guide.list.usercase

import com.tuya.smart.activator.guide.api.bean.CategoryLevelOneBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelTwoBean
import com.tuya.smart.activator.guide.api.bean.CategoryResultBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse
import com.tuya.smart.activator.guide.list.contract.IDeviceLevelCacheUseCase
import com.tuya.smart.activator.guide.utils.CacheUtils

class DeviceLevelCacheUseCase : IDeviceLevelCacheUseCase {

    /**
     * Created on first use, so nothing is built until a call actually needs the wrapped use case.
     */
    private val deviceLevelUseCase: DeviceLevelUseCase by lazy {
        DeviceLevelUseCase()
    }

    /**
     * A var because the storage fallback in getDeviceLevelFirstDatas replaces the whole list
     * object instead of filling it.
     */
    private var level1List = ArrayList<CategoryLevelOneBean>()
    /**
     * Keyed by level-one code; the type argument of the second-level calls plays no part in the
     * key.
     */
    private var level2Map = HashMap<String, List<CategoryLevelTwoBean>>()
    /**
     * Keyed by bizValue followed by bizType, for example "abc" and 2 give "abc2".
     */
    private var categoryMap = HashMap<String, CategoryLevelThirdBean>()
    /**
     * Filled from the default data, by setCacheCableGatewayData, or lazily from storage by
     * getCacheCableGatewayData.
     */
    private var cableGateway: CategoryLevelThirdBean? = null
    private var wifiGateway: CategoryLevelThirdBean? = null

    companion object {
        /**
         * Compared with the first link mode of each default gateway entry; a match marks it as the
         * cable gateway, and anything else, including no link modes, marks it as wifi.
         */
        private const val CONFIG_LINK_MODE_WN = 8

        private const val WIFI_GATEWAY_TYPE_DATA = "wifi_gateway_type"
        private const val CABLE_GATEWAY_TYPE_DATA = "cable_gateway_type"

        private const val CATEGORY_LEVEL_1 = "category_level_1"
        /**
         * Level 2 and 3 keys are prefixes; the code or composite key is appended, e.g.
         * "category_level_2_" plus "A01".
         */
        private const val CATEGORY_LEVEL_2 = "category_level_2_"
        private const val CATEGORY_LEVEL_3 = "category_level_3_"
    }

    /**
     * 获取默认分类数据
     */
    override fun getDeviceLevelDefaultData(callback: IResultResponse<CategoryResultBean>) {
        // Plain delegation with no caching, unlike the other getters.
        deviceLevelUseCase.getDeviceLevelDefaultData(callback)
    }

    /**
     * 获取一级分类数据，只支持异步
     */
    override fun getDeviceLevelFirstData(callback: IResultResponse<List<CategoryLevelOneBean>>) {
        // An empty list counts as a miss, so a list emptied by cleanMemoryCache forces a new
        // fetch.
        if (level1List.isNotEmpty()) {
            callback.onSuccess(level1List)
            return
        }
        getDeviceLevelFirstDatas(callback)
    }

    /**
     * 获取二级分类数据
     * @param levelCode 一级分类code
     */
    override fun getDeviceLevelSecondData(
        levelCode: String,
        type: Int,
        callback: IResultResponse<List<CategoryLevelTwoBean>>
    ) {
        val secondList = level2Map[levelCode]
        // A stored empty list is treated as absent and fetched again.
        if (!secondList.isNullOrEmpty()) {
            callback.onSuccess(secondList)
            return
        }
        getDeviceLevelSecondDatas(levelCode, type, callback)
    }

    /**
     * 获取三级分类详情数据，只支持异步
     */
    override fun getDeviceLevelThirdDetailData(
        bizType: Int,
        bizValue: String, callback: IResultResponse<CategoryLevelThirdBean>
    ) {
        val key = bizValue + bizType
        val detailBean = categoryMap[key]
        if (detailBean != null) {
            callback.onSuccess(detailBean)
            return
        }
        getDeviceLevelThirdDetailDatas(bizType, bizValue, callback)
    }

    private fun getDeviceLevelThirdDetailDatas(
        bizType: Int,
        bizValue: String,
        callback: IResultResponse<CategoryLevelThirdBean>
    ) {
        deviceLevelUseCase.getDeviceLevelThirdDetailData(
            bizType,
            bizValue,
            object : IResultResponse<CategoryLevelThirdBean> {
                override fun onSuccess(result: CategoryLevelThirdBean?) {
                    // A null result is reported as an error without trying the stored copy, unlike
                    // the onError path.
                    if (result == null) {
                        callback.onError("data is null", "")
                        return
                    }
                    val key = "${bizValue}${bizType}"
                    // Memory and storage are both updated before the callback, so later
                    // synchronous getCacheThirdDetailData calls see the value.
                    categoryMap[key] = result
                    CacheUtils.setCacheData(result, CATEGORY_LEVEL_3 + key)
                    callback.onSuccess(result)
                }

                override fun onError(errorMessage: String, errorCode: String) {
                    val key = "${bizValue}${bizType}"
                    // On a request error the value stored under the same prefixed key is tried;
                    // only when nothing is stored does the error reach the caller.
                    val result = CacheUtils.parseCacheData(
                        CATEGORY_LEVEL_3 + key,
                        CategoryLevelThirdBean::class.java
                    )
                    if (result == null) {
                        callback.onError(errorMessage, errorCode)
                    } else {
                        // A value recovered from storage is put back into memory so later calls
                        // skip the request.
                        categoryMap[key] = result
                        callback.onSuccess(result)
                    }
                }
            })
    }

    private fun getDeviceLevelSecondDatas(
        levelCode: String,
        type: Int,
        callback: IResultResponse<List<CategoryLevelTwoBean>>
    ) {
        deviceLevelUseCase.getDeviceLevelSecondData(
            levelCode,
            type,
            object : IResultResponse<List<CategoryLevelTwoBean>> {
                override fun onSuccess(level2List: List<CategoryLevelTwoBean>?) {
                    // Empty lists are rejected and not stored, so an earlier stored copy for this
                    // code is left untouched.
                    if (level2List.isNullOrEmpty()) {
                        callback.onError("data is null", "")
                        return
                    }
                    level2Map[levelCode] = level2List
                    CacheUtils.setCacheData(level2List, CATEGORY_LEVEL_2 + levelCode)
                    callback.onSuccess(level2List)
                }

                override fun onError(errorMessage: String, errorCode: String) {
                    val path = CATEGORY_LEVEL_2 + levelCode
                    // Fallback to the stored list; it is promoted to memory so the next
                    // getDeviceLevelSecondData answers directly.
                    val result = CacheUtils.parseCacheArrayData(path, CategoryLevelTwoBean::class.java)
                    if (result == null) {
                        callback.onError(errorMessage, errorCode)
                    } else {
                        level2Map[levelCode] = result
                        callback.onSuccess(result)
                    }
                }
            })
    }

    private fun getDeviceLevelFirstDatas(callback: IResultResponse<List<CategoryLevelOneBean>>) {
        deviceLevelUseCase.getDeviceLevelDefaultData(object : IResultResponse<CategoryResultBean> {
            override fun onSuccess(result: CategoryResultBean?) {
                // All three lists must be present, even though only the level-one list is handed
                // to the callback.
                if (result == null || result.level1List == null || result.defaultLevel2List == null || result.defaultWglist == null) {
                    callback.onError("data is null", "")
                } else {
                    // Clearing and refilling keeps the same list object that callers may already
                    // hold from getMemoryCacheFirstData.
                    level1List.clear()
                    level1List.addAll(result.level1List!!)
                    CacheUtils.setCacheData(level1List, CATEGORY_LEVEL_1)
                    if (level1List.size > 0) {
                        //默认缓存第一个一级分类对应的二级分类数据
                        val levelCode = level1List[0].level1Code
                        level2Map[levelCode] = result.defaultLevel2List!!
                        CacheUtils.setCacheData(
                            result.defaultLevel2List!!,
                            CATEGORY_LEVEL_2 + levelCode
                        )
                    }
                    // Entries are visited in order and each overwrites the gateway of its kind, so
                    // the last matching entry wins; a kind absent from this result keeps its
                    // previous memory value.
                    result.defaultWglist?.forEach {
                        val linkModes = it.linkModes
                        if (linkModes.isNotEmpty() && linkModes[0].linkMode == CONFIG_LINK_MODE_WN) {
                            cableGateway = it
                        } else {
                            wifiGateway = it
                        }
                    }
                    cableGateway?.let {
                        CacheUtils.setCacheData(it, CABLE_GATEWAY_TYPE_DATA)
                    }
                    wifiGateway?.let {
                        CacheUtils.setCacheData(it, WIFI_GATEWAY_TYPE_DATA)
                    }
                    callback.onSuccess(level1List)
                }
            }

            // Only the level-one list is restored from storage here; the default second-level list
            // and the gateways are not.
            override fun onError(errorMessage: String, errorCode: String) {
                val result = CacheUtils.parseCacheArrayData(
                    CATEGORY_LEVEL_1,
                    CategoryLevelOneBean::class.java
                )
                if (result == null) {
                    callback.onError(errorMessage, errorCode)
                } else {
                    level1List.clear()
                    level1List = if (result is ArrayList<CategoryLevelOneBean>) {
                        result
                    } else {
                        ArrayList()
                    }
                    callback.onSuccess(level1List)
                }
            }
        })
    }

    /**
     * A value read from storage is returned but not copied into level1List.
     */
    override fun getCacheFirstData(): List<CategoryLevelOneBean>? {
        if (level1List.isNotEmpty()) {
            return level1List
        }
        return CacheUtils.parseCacheArrayData(
            CATEGORY_LEVEL_1,
            CategoryLevelOneBean::class.java
        )
    }

    /**
     * Returns the live list object, which is never null but may be empty.
     */
    override fun getMemoryCacheFirstData(): List<CategoryLevelOneBean>? {
        return level1List
    }

    /**
     * type is accepted but not used in either lookup.
     */
    override fun getCacheSecondData(levelCode: String, type: Int): List<CategoryLevelTwoBean>? {
        val secondList = level2Map[levelCode]
        if (!secondList.isNullOrEmpty()) {
            return secondList
        }
        return CacheUtils.parseCacheArrayData(
            CATEGORY_LEVEL_2 + levelCode,
            CategoryLevelTwoBean::class.java
        )
    }

    override fun getMemoryCacheSecondData(
        levelCode: String,
        type: Int
    ): List<CategoryLevelTwoBean>? {
        return level2Map[levelCode]
    }

    /**
     * Builds the same key as the asynchronous path; a stored hit is not put into categoryMap.
     */
    override fun getCacheThirdDetailData(
        bizType: Int,
        bizValue: String
    ): CategoryLevelThirdBean? {
        val key = bizValue + bizType
        val thirdDetail = categoryMap[key]
        if (thirdDetail != null) {
            return thirdDetail
        }
        return CacheUtils.parseCacheData(
            CATEGORY_LEVEL_3 + key,
            CategoryLevelThirdBean::class.java
        )
    }

    override fun getMemoryCacheThirdDetailData(
        bizType: Int,
        bizValue: String
    ): CategoryLevelThirdBean? {
        val key = bizValue + bizType
        return categoryMap[key]
    }

    /**
     * Unlike the other getCache methods, a stored hit is kept in memory, so storage is read at
     * most until a value is found.
     */
    override fun getCacheCableGatewayData(): CategoryLevelThirdBean? {
        if (cableGateway == null) {
            cableGateway =
                CacheUtils.parseCacheData(
                    CABLE_GATEWAY_TYPE_DATA,
                    CategoryLevelThirdBean::class.java
                )
        }
        return cableGateway
    }

    override fun getMemoryCacheCableGatewayData(): CategoryLevelThirdBean? {
        return cableGateway
    }

    /**
     * Same lazy load as the cable gateway, using the wifi key.
     */
    override fun getCacheWifiGatewayData(): CategoryLevelThirdBean? {
        if (wifiGateway == null) {
            wifiGateway =
                CacheUtils.parseCacheData(WIFI_GATEWAY_TYPE_DATA, CategoryLevelThirdBean::class.java)
        }
        return wifiGateway
    }

    override fun getMemoryCacheWifiGatewayData(): CategoryLevelThirdBean? {
        return wifiGateway
    }

    /**
     * Writes through to both memory and storage, so the value survives cleanMemoryCache.
     */
    override fun setCacheCableGatewayData(bean: CategoryLevelThirdBean) {
        this.cableGateway = bean
        CacheUtils.setCacheData(bean, CABLE_GATEWAY_TYPE_DATA)
    }

    override fun setCacheWifiGatewayData(bean: CategoryLevelThirdBean) {
        this.wifiGateway = bean
        CacheUtils.setCacheData(bean, WIFI_GATEWAY_TYPE_DATA)
    }

    /**
     * Storage is untouched, so getCache methods can still recover every entry written before.
     */
    override fun cleanMemoryCache() {
        level1List.clear()
        level2Map.clear()
        categoryMap.clear()
        cableGateway = null
        wifiGateway = null
    }
}
