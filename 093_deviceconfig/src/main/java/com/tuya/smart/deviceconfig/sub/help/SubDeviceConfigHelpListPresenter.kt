/*
 * Drives the help-list screen. It resolves a device id to its product id, asks the model for the
 * list, and turns the model's result codes into view calls. A loading indicator is shown before
 * the request and hidden on either result code.
 */
package com.tuya.smart.deviceconfig.sub.help

import android.content.Context
import android.os.Message
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.utils.ProgressUtil

class SubDeviceConfigHelpListPresenter(private val mContext: Context, private val mView: Contract.View)
    : BasePresenter(), Contract.Presenter {

    private val mModel: SubDeviceConfigHelpListModel = SubDeviceConfigHelpListModel(mContext, mHandler)

    override fun queryList(id: String) {
        ProgressUtil.showLoading(mContext, R.string.loading)

        val deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(id)
        // If the device or its product is unknown, no request is made and only the loader is
        // hidden, so the view gets no callback at all.
        if (deviceBean?.productBean != null) {
            deviceBean.productBean?.let {
                mModel.queryList(it.id)
            }
        } else {
            ProgressUtil.hideLoading()
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        when(msg.what) {
            SubDeviceConfigHelpListModel.GET_LIST_SUCCESS -> {
                ProgressUtil.hideLoading()
                // The view receives the model's own list object, not a copy.
                mView.onQueryListSuccess(mModel.list)
            }
            SubDeviceConfigHelpListModel.GET_LIST_FAILED -> {
                ProgressUtil.hideLoading()
                // Failure messages are expected to carry a Result in obj; any other type makes
                // this cast throw ClassCastException.
                val result: Result = msg.obj as Result
                mView.showToast(result.error)
            }
        }
        // Every message is reported as handled, including codes matched by neither branch.
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The model is released after the base presenter, which also cancels the model's pending
        // business requests.
        mModel.onDestroy()
    }

}
