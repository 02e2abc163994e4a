/*
 * Fetches sharing source info for either a single device or a group, and reports a ShareInfoBean
 * through useCaseCallback. Which lookup runs depends on which identifier the request carries: a
 * non-empty devId with no groupId, or a groupId with an empty devId. A request with both, with
 * neither, or a null request is only logged and never calls back, so anyone waiting on the
 * callback gets no answer.
 */
package com.tuya.smart.panel.base.usecase.panelmore

import android.text.TextUtils
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.arch.clean.UseCase
import com.tuya.smart.panel.base.bean.ShareInfoBean
import com.tuya.smart.panel.base.business.PanelShareBusiness

open class ShareInfoUseCase : UseCase<ShareInfoUseCase.RequestValue, ShareInfoUseCase.ResponseValue>() {
    val TAG = "ShareInfoUseCase"

    var panelBusiness: PanelShareBusiness = PanelShareBusiness()

    override fun executeUseCase(requestValues: RequestValue?) {
        // Device branch, for example devId "abc" with groupId null. A null request fails this test
        // because TextUtils.isEmpty(null) is true.
        if (!TextUtils.isEmpty(requestValues?.devId) && requestValues?.groupId == null) {
            panelBusiness.getShareDevFromInfo(requestValues?.devId,
                object : Business.ResultListener<ShareInfoBean> {
                    override fun onFailure(
                        bizCode: BusinessResponse?,
                        result: ShareInfoBean?,
                        errorString: String?
                    ) {
                        // The message comes only from bizCode and is null when bizCode is null.
                        useCaseCallback.onError(Throwable(bizCode?.errorMsg))
                    }

                    override fun onSuccess(
                        bizCode: BusinessResponse?,
                        shareInfo: ShareInfoBean?,
                        errorString: String?
                    ) {
                        useCaseCallback.onSuccess(ResponseValue(shareInfo))
                    }

                })
        } else if ((requestValues?.groupId != null && TextUtils.isEmpty(requestValues?.devId))) {
            // The !! relies on the groupId null check in the condition just above.
            panelBusiness.getShareGroupFromInfo(requestValues?.groupId!!,
                object : Business.ResultListener<ShareInfoBean> {
                    override fun onFailure(
                        bizCode: BusinessResponse?,
                        result: ShareInfoBean?,
                        errorString: String?
                    ) {
                        // As in the device branch, errorString is ignored.
                        useCaseCallback.onError(Throwable(bizCode?.errorMsg))
                    }

                    override fun onSuccess(
                        bizCode: BusinessResponse?,
                        shareInfo: ShareInfoBean?,
                        errorString: String?
                    ) {
                        useCaseCallback.onSuccess(ResponseValue(shareInfo))
                    }

                })
        } else {
            // Reached when, for example, devId is "abc" and groupId is 5, or when both are
            // missing; no success or error callback follows.
            L.e(TAG,"requestValues illegal"+" devId:"+requestValues?.devId+"  groupid:"+requestValues?.groupId)
        }
    }

    /**
     * Both fields are nullable and mutable; executeUseCase alone decides which combination is
     * valid.
     */
    open class RequestValue(var devId: String?, var groupId: Long?) : UseCase.RequestValues {

    }


    open class ResponseValue(var shareInfo: ShareInfoBean?) : UseCase.ResponseValue {

    }

}
