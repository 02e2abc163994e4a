/*
 * Connects the no-disturb extra settings screen to its model through a view interface and a
 * presenter. The presenter builds the model with its own handler, and handleMessage reacts to the
 * model's message codes. A refresh code rereads the menu list from the model and pushes it to the
 * view. An error code shows a network error tip from the Result in the message. Switch toggles
 * reach onSwitchChecked, which forwards only the TAG_OTHER row to the model as a marketing push
 * change.
 */
package com.tuya.smart.message.base.controller

import android.content.Context
import android.os.Message

import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.android.mvp.view.IView
import com.tuya.smart.message.base.model.nodisturb.INoDisturbMoreSettingModel
import com.tuya.smart.message.base.model.nodisturb.NoDisturbMoreSettingModel
import com.tuya.smart.network.error.api.NetworkErrorHandler
import com.tuya.smart.sdk.bean.push.PushType
import com.syteno.stencil.bean.MenuBean

interface NoDisturbMoreSettingController {

    interface NoDisturbMoreSettingView : IView {
        /**
         * 刷新all开关
         */
        fun updateList(nodisturbSwitchList: List<MenuBean>)
    }

    class NoDisturbMoreSettingPresenter(
        var mContext: Context,
        var mView: NoDisturbMoreSettingView
    ) : BasePresenter() {
        private var mModel: INoDisturbMoreSettingModel

        init {
            mModel = NoDisturbMoreSettingModel(mContext, mHandler)
        }

        fun refresh() {
            var nodisturbSwitchList = mModel.getNoDisturbMoreSettingList()
            mView.updateList(nodisturbSwitchList)
        }

        /**
         * Rows are told apart by tag; a tag matching neither constant falls through with no
         * action.
         */
        fun onSwitchChecked(bean: MenuBean, checked: Boolean) {
            when (bean.tag) {
                INoDisturbMoreSettingModel.TAG_NORMAL -> {

                }
                INoDisturbMoreSettingModel.TAG_OTHER -> mModel.switchPushStatusByType(PushType.PUSH_MARKETING, checked)
            }
        }

        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                INoDisturbMoreSettingModel.WHAT_REFRESH -> {
                    refresh()
                }
                INoDisturbMoreSettingModel.WHAT_ERROR -> {
                    val result = msg.obj as Result
                    NetworkErrorHandler.showErrorTip(mContext, result.errorCode, result.error)
                }
            }
            // The base handler still sees every message after the codes above are handled.
            return super.handleMessage(msg)
        }

    }
}
