/*
 * Wraps the network calls for a three-level device category list, turning each `ResultListener`
 * reply into a call on the caller's `IResultResponse`. Each method starts one request on
 * `ActivatorGuideBusiness` and hands the payload straight to `onSuccess`, with no checks or extra
 * processing. On failure, it reduces the response to an error message and code. The first two
 * methods share the same default-data request. The second- and third-level lookups take the
 * parameters the caller supplies and pass them on unchanged.
 */
package com.tuya.smart.activator.guide.list.usercase

import com.tuya.smart.activator.guide.api.bean.CategoryLevelOneBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelTwoBean
import com.tuya.smart.activator.guide.api.bean.CategoryResultBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse
import com.tuya.smart.activator.guide.list.contract.IDeviceLevelUseCase
import com.tuya.smart.activator.guide.model.business.ActivatorGuideBusiness
import com.tuya.smart.android.network.Business.ResultListener
import com.tuya.smart.android.network.http.BusinessResponse

/**
 * Holds no state, so concurrent requests through one instance do not interfere; each reply goes
 * only to the callback passed with its own call.
 */
class DeviceLevelUseCase : IDeviceLevelUseCase {
    override fun getDeviceLevelDefaultData(callback: IResultResponse<CategoryResultBean>) {
        ActivatorGuideBusiness.getDeviceLevelDefaultData(object : ResultListener<CategoryResultBean> {
            override fun onSuccess(
                businessResponse: BusinessResponse?,
                categoryResultBean: CategoryResultBean?,
                s: String?
            ) {
                // The bean may be null and is forwarded as-is, so the callback's `onSuccess` must
                // cope with a null value.
                callback.onSuccess(categoryResultBean)
            }

            override fun onFailure(
                businessResponse: BusinessResponse?,
                o: CategoryResultBean?,
                s: String?
            ) {
                // When `businessResponse` is null, both the message and the code fall back to
                // empty strings, so `onError` always gets non-null arguments.
                val error = businessResponse?.errorMsg ?: ""
                val errorCode = businessResponse?.errorCode ?: ""
                // The listener's `o` and `s` arguments are ignored; only the two fields of
                // `businessResponse` reach the caller.
                callback.onError(error, errorCode)
            }

        })
    }

    override fun getDeviceLevelFirstData(callback: IResultResponse<List<CategoryLevelOneBean>>) {
        // The first level is taken from the default category data
        ActivatorGuideBusiness.getDeviceLevelDefaultData(object : ResultListener<CategoryResultBean> {
            override fun onSuccess(
                businessResponse: BusinessResponse?,
                categoryResultBean: CategoryResultBean?,
                s: String?
            ) {
                // If the whole result is null, the safe call yields null and the caller still gets
                // `onSuccess` with a null list rather than `onError`.
                callback.onSuccess(categoryResultBean?.level1List)
            }

            override fun onFailure(
                businessResponse: BusinessResponse?,
                o: CategoryResultBean?,
                s: String?
            ) {
                val error = businessResponse?.errorMsg ?: ""
                val errorCode = businessResponse?.errorCode ?: ""
                callback.onError(error, errorCode)
            }

        })
    }

    override fun getDeviceLevelSecondData(
        levelCode: String,
        type: Int,
        callback: IResultResponse<List<CategoryLevelTwoBean>>
    ) {
        // The listener is typed for `ArrayList`, and the list reaches the callback's `List`
        // parameter unchanged.
        ActivatorGuideBusiness.getDeviceLevelSecondData(levelCode, type, object : ResultListener<ArrayList<CategoryLevelTwoBean>> {
            override fun onSuccess(
                businessResponse: BusinessResponse?,
                categoryLevelTwoBeans: ArrayList<CategoryLevelTwoBean>?,
                s: String?
            ) {
                callback.onSuccess(categoryLevelTwoBeans)
            }

            override fun onFailure(
                businessResponse: BusinessResponse?,
                o: ArrayList<CategoryLevelTwoBean>?,
                s: String?
            ) {
                val error = businessResponse?.errorMsg ?: ""
                val errorCode = businessResponse?.errorCode ?: ""
                callback.onError(error, errorCode)
            }

        })
    }

    override fun getDeviceLevelThirdDetailData(
        bizType: Int,
        bizValue: String,
        callback: IResultResponse<CategoryLevelThirdBean>
    ) {
        // `bizType` and `bizValue` are forwarded in the order this business method takes them,
        // which differs from the code-then-type order of the second-level call.
        ActivatorGuideBusiness.getDeviceLevelThirdDetailData(bizType, bizValue, object : ResultListener<CategoryLevelThirdBean> {
            override fun onSuccess(
                businessResponse: BusinessResponse?,
                categoryLevelThirdBean: CategoryLevelThirdBean?,
                s: String?
            ) {
                callback.onSuccess(categoryLevelThirdBean)
            }

            override fun onFailure(
                businessResponse: BusinessResponse?,
                o: CategoryLevelThirdBean?,
                s: String?
            ) {
                val error = businessResponse?.errorMsg ?: ""
                val errorCode = businessResponse?.errorCode ?: ""
                callback.onError(error, errorCode)
            }

        })
    }
}
