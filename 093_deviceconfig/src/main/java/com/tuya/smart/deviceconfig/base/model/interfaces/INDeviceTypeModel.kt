/*
 * Declares the model contract for device categories at three levels. Level-one data is requested
 * with no arguments, level-two data is keyed by a level-one code plus an Int type, and level-three
 * detail is keyed by a business type and value. Each cache getter has a memory-cache twin, and
 * every getter may return null.
 */
package com.tuya.smart.deviceconfig.base.model.interfaces

import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelTwoBean

interface INDeviceTypeModel {
    fun requestCategoryLevel1Data()

    fun requestCategoryLevel2Data(level1Code: String, type: Int)

    fun requestCategoryLevel3DataDetail(levelThirdBean: CategoryLevelThirdBean, bizType: Int, bizValue: String)

    fun getCacheCategoryLevel2Data(level1Code: String, type: Int): List<CategoryLevelTwoBean?>?

    fun getMemoryCacheCategoryLevel2Data(level1Code: String, type: Int): List<CategoryLevelTwoBean?>?

    fun getCacheThirdDetailData(bizType: Int, bizValue: String): CategoryLevelThirdBean?

    fun getMemoryCacheThirdDetailData(bizType: Int, bizValue: String): CategoryLevelThirdBean?

    //缓存
    fun getCacheCableGatewayBean(): CategoryLevelThirdBean?

    fun getMemoryCacheCableGatewayBean(): CategoryLevelThirdBean?

    fun getCacheWifiGatewayBean(): CategoryLevelThirdBean?

    fun getMemoryCacheWifiGatewayBean(): CategoryLevelThirdBean?

    fun cleanMemoryCache()

    fun judgeConfigGuideSecond()
}
