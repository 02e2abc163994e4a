package com.tuya.smart.activator.guide.list.contract

import com.tuya.smart.activator.guide.api.bean.CategoryLevelOneBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelTwoBean
import com.tuya.smart.activator.guide.api.bean.CategoryResultBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse

/**
 * The category data of the add-device page, as the cloud gives it: the default set (level-one categories with the
 * first one's level-two list and the gateways), one level-one category's level-two list, and a product's detail.
 */
interface IDeviceLevelUseCase {
    fun getDeviceLevelDefaultData(callback: IResultResponse<CategoryResultBean>)

    fun getDeviceLevelFirstData(callback: IResultResponse<List<CategoryLevelOneBean>>)

    fun getDeviceLevelSecondData(levelCode: String, type: Int, callback: IResultResponse<List<CategoryLevelTwoBean>>)

    fun getDeviceLevelThirdDetailData(bizType: Int, bizValue: String, callback: IResultResponse<CategoryLevelThirdBean>)
}
