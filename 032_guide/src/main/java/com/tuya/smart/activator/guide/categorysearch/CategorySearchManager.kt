/*
 * Adapts the network business layer to the guide callbacks. Each method sends one request through
 * ActivatorGuideBusiness and turns its ResultListener into either a Boolean lambda or an
 * IResultResponse. The object holds no state.
 */
package com.tuya.smart.activator.guide.categorysearch

import com.tuya.smart.activator.guide.api.bean.TyPageSearchBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse
import com.tuya.smart.activator.guide.model.business.ActivatorGuideBusiness
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse

object CategorySearchManager : ICategorySearch {

    override fun isSupportMultiLang(supportCall: (Boolean) -> Unit) {
        ActivatorGuideBusiness.isPidSearchSupportMultiLang(object : Business.ResultListener<Boolean> {
            override fun onSuccess(businessResponse: BusinessResponse?, result: Boolean?, apiName: String?) {
                // A null result counts as unsupported, so supportCall runs exactly once with a
                // non-null Boolean on success and on failure.
                if (result != null) {
                    supportCall(result)
                } else {
                    supportCall(false)
                }
            }

            override fun onFailure(businessResponse: BusinessResponse?, result: Boolean?, apiName: String?) {
                supportCall(false)
            }
        })
    }

    override fun search(searchKey: String, pageNum: Int, pageSize: Int, resultCall: IResultResponse<TyPageSearchBean>) {
        ActivatorGuideBusiness.getDeviceByPidSearch(searchKey, pageNum, pageSize, object : Business.ResultListener<TyPageSearchBean> {
            override fun onSuccess(businessResponse: BusinessResponse?, result: TyPageSearchBean?, apiName: String?) {
                // When the response succeeds with a null body, resultCall gets neither onSuccess
                // nor onError.
                result?.let {
                    resultCall.onSuccess(it)
                }
            }

            override fun onFailure(businessResponse: BusinessResponse?, result: TyPageSearchBean?, apiName: String?) {
                // When a failure arrives without a businessResponse, no error is reported to
                // resultCall.
                businessResponse?.let {
                    resultCall.onError(it.errorMsg, it.errorCode)
                }
            }
        })
    }

}
