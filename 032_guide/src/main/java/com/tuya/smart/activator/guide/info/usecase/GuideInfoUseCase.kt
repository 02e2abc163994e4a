/*
 * Fetches guide info through ActivatorGuideBusiness and adapts its network ResultListener to the
 * module's IResultResponse callback. On success the result is passed through unchanged; on failure
 * the network response is flattened into a message and a code.
 */
package com.tuya.smart.activator.guide.info.usecase

import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse
import com.tuya.smart.activator.guide.info.contract.IGuideInfoUseCase
import com.tuya.smart.activator.guide.model.business.ActivatorGuideBusiness
import com.tuya.smart.android.network.http.BusinessResponse

class GuideInfoUseCase : IGuideInfoUseCase {
    override fun getGuideInfo(type: Int, callback: IResultResponse<TyGuideInfoBean>) {
        ActivatorGuideBusiness.getGuideInfo(type, object :
            com.tuya.smart.android.network.Business.ResultListener<TyGuideInfoBean> {
            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: TyGuideInfoBean?,
                apiName: String?
            ) {
                // bizResult is nullable and is forwarded as is, so callers must handle a null
                // success value.
                callback.onSuccess(bizResult)
            }

            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: TyGuideInfoBean?,
                apiName: String?
            ) {
                // If the response or its fields are null, empty strings are used instead, so
                // onError always gets a non-null message and code.
                val errorMsg = bizResponse?.errorMsg ?: ""
                val errorCode = bizResponse?.errorCode ?: ""
                callback.onError(errorMsg, errorCode)
            }
        })
    }
}
