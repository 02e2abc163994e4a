/*
 * Loads the device's Wi-Fi list as soon as the presenter is built: init creates the model and a
 * tId, then calls getWifiList. A MSG_GET_LIST_SUCCESS reply carries JSON that parseLoadGetListJson
 * turns into a bean for the view. Unlike the other presenters, there is no timeout.
 */
package com.tuya.smart.camera.wifiswitch.presenter

import android.content.Context
import android.os.Message

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.wifiswitch.model.WifiSwitchModel
import com.tuya.smart.camera.wifiswitch.utils.WifiSwitchUtils
import com.tuya.smart.camera.wifiswitch.view.IWifiSwitchView

import java.util.Date

class WifiSwitchPresenter(context: Context, private val mView: IWifiSwitchView, val devId: String) : BasePresenter(context) {

    private val mModel: WifiSwitchModel
    private var tId: String;

    init {
        mModel = WifiSwitchModel(context, mHandler, devId)
        tId = WifiSwitchUtils.generateTId(devId, Date().time)
        // Must run after mModel and tId are assigned, because getWifiList uses both.
        getWifiList()
    }

    fun getWifiList() {
        mModel.getWifiList(tId)
    }

    override fun handleMessage(msg: Message?): Boolean {
        if (msg?.what == WifiSwitchModel.MSG_GET_LIST_SUCCESS) {
            val result = msg.obj as Result
            val json = result.obj as JSONObject
            val bean = WifiSwitchUtils.parseLoadGetListJson(json)
            // A null parse result changes nothing: the view is not updated and the old tId stays.
            if (bean != null) {
                mView.updateList(bean)
                // A new tId is made only after a usable list, so a later getWifiList sends a
                // different id.
                tId = WifiSwitchUtils.generateTId(devId, Date().time)
            }
        }
        return super.handleMessage(msg)
    }
}
