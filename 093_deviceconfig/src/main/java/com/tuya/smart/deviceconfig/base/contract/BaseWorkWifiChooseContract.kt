/*
 * Declares a view and a presenter for requesting a token; the view also receives permission
 * callbacks and loading state changes.
 */
package com.tuya.smart.deviceconfig.base.contract

interface BaseWorkWifiChooseContract {
    interface View : PermissionGrantListener {
        fun showLoading()
        fun hideLoading()
        fun onGetTokenSuccess(token: String)
        fun onGetTokenFail(errorMessage: String?)
    }

    interface Presenter {
        fun requestToken()
        fun openExplainPage()
    }
}
