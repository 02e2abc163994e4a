/*
 * Connects the device search screen to CategorySearchManager. isSupportSearch forwards the
 * multi-language support flag to the view, and getDevicesByKeyword runs a paged keyword search and
 * reports errors through onGetDevicesFailure.
 */
package com.tuya.smart.deviceconfig.search.presenter

import com.tuya.smart.activator.guide.api.bean.TyPageSearchBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse
import com.tuya.smart.activator.guide.categorysearch.CategorySearchManager
import com.tuya.smart.deviceconfig.search.view.ISearchDevicesView

class NSearchDevicesPresenter(val mSearchDevicesView: ISearchDevicesView) : DeviceChoosePresenter() {

    fun isSupportSearch() {
        CategorySearchManager.isSupportMultiLang { isSupport ->
            mSearchDevicesView.isSupportSearch(isSupport)
        }
    }

    fun getDevicesByKeyword(keyword: String, pageNo: Int, pageSize: Int) {

        CategorySearchManager.search(keyword, pageNo, pageSize, object: IResultResponse<TyPageSearchBean>{
            override fun onSuccess(result: TyPageSearchBean?) {
            }

            override fun onError(errorMessage: String, errorCode: String) {
                // The error message and code are not passed on, so the view gets only the failure
                // signal.
                mSearchDevicesView.onGetDevicesFailure()
            }

        })
    }

}
