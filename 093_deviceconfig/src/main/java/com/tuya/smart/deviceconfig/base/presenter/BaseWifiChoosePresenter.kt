/*
 * Presenter for the work Wi-Fi choosing screen that turns a WorkWifiChooseModel's callbacks into
 * view calls or navigation. Opening the explain page fetches a URL and routes it to the web page
 * with a bottom-to-top transition, a FAQ title and the left area disabled. Token requests pass the
 * token, or the failure code, to the view.
 */
package com.tuya.smart.deviceconfig.base.presenter

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.contract.BaseWorkWifiChooseContract
import com.tuya.smart.deviceconfig.base.extension.res2String
import com.tuya.smart.deviceconfig.base.model.WorkWifiChooseModel

class BaseWifiChoosePresenter(val mContext: Context, val mView: BaseWorkWifiChooseContract.View) : BasePresenter(),
    BaseWorkWifiChooseContract.Presenter {
    companion object {
        const val URI = "Uri"
        const val TYPE_KEY = "transition_type"
        const val TYPE_VALUE = "bottom_to_top"
        const val LEFT_MENU_ID = "leftMenuId"
        const val ENABLE_LEFT_AREA = "enableLeftArea"
        const val TITLE = "Title"
        const val WEB_ROUTE = "tuyaweb"
    }

    /**
     * The model is built on first use, so it is created only when the first of the two actions
     * runs.
     */
    private val mModel: WorkWifiChooseModel by lazy {
        WorkWifiChooseModel()
    }

    override fun openExplainPage() {
        mModel.getExplainUrl { url ->
            if (!TextUtils.isEmpty(url)) {
                val bundle = Bundle()
                bundle.putString(URI, url)
                bundle.putString(TYPE_KEY, TYPE_VALUE)
                bundle.putString(TITLE, R.string.feedback_faq.res2String(mContext))
                // This puts the raw string resource id into the bundle, not resolved text.
                bundle.putInt(LEFT_MENU_ID, R.string.complete_submit)
                bundle.putBoolean(ENABLE_LEFT_AREA, false)
                val urlBuilder = UrlRouter.makeBuilder(mContext, WEB_ROUTE, bundle)
                UrlRouter.execute(urlBuilder)
            }
        }
    }

    override fun requestToken() {
        mModel.getDevConfigToken({ token: String ->
            mView.onGetTokenSuccess(token)
        }, { code: String? ->
            mView.onGetTokenFail(code)
        })
    }

}
