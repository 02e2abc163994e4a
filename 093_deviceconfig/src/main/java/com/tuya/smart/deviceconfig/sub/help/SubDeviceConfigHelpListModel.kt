/*
 * Fetches the category list for a gateway product id and keeps the latest result in one in-memory
 * list. queryList starts the request through ConfigBusiness. On success, the callback replaces the
 * list contents and reports GET_LIST_SUCCESS. On failure, it reports GET_LIST_FAILED with the
 * response's error code and message. Readers take the data from list only after the success code
 * arrives, because the list is filled in place.
 */
package com.tuya.smart.deviceconfig.sub.help

import android.content.Context
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness

class SubDeviceConfigHelpListModel(ctx: Context, handler: SafeHandler) :
    BaseModel(ctx, handler), Contract.Model {

    /**
     * One list instance lives for the model's lifetime, and list hands out this same object, so a
     * holder of it sees later refills.
     */
    private val mList = ArrayList<CategoryLevelThirdBean>()
    private val mBusiness: ConfigBusiness by lazy { ConfigBusiness() }

    override val list: ArrayList<CategoryLevelThirdBean>
        get() = mList

    override fun queryList(gwPid: String) {
        mBusiness.requestCategoryLevel1ByGwPid(gwPid, object: Business.ResultListener<ArrayList<CategoryLevelThirdBean>> {
            override fun onFailure(bizResponseError: BusinessResponse?, bizResult: ArrayList<CategoryLevelThirdBean>?, apiName: String?) {
                resultError(GET_LIST_FAILED, bizResponseError?.errorCode, bizResponseError?.errorMsg)
            }

            override fun onSuccess(bizResponseSuccess: BusinessResponse?, bizResult: ArrayList<CategoryLevelThirdBean>, apiName: String?) {
                // Clearing before adding makes a repeated query replace the previous result rather
                // than append to it.
                mList.clear()
                mList.addAll(bizResult)
                resultSuccess(GET_LIST_SUCCESS, null)
            }

        })
    }

    override fun onDestroy() {
        // Because of the lazy delegate, this also creates ConfigBusiness if queryList was never
        // called.
        mBusiness.onDestroy()
    }

    companion object {
        const val GET_LIST_SUCCESS = 0
        const val GET_LIST_FAILED = 1
    }

}
