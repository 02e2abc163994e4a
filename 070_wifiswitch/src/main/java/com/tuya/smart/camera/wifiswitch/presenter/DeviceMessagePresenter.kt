/*
 * Asks the device for a Wi-Fi value through DeviceMessageModel and waits up to WAIT_TIME (60 s)
 * for the reply. getWifiValue starts a fresh timeout and then sends the request tagged with the
 * current tId. If the timer fires first, the view gets timeOut on the UI thread, so the context
 * must be an Activity. A MSG_GET_VALUE_SUCCESS reply carrying a WifiValueBean updates the view,
 * calls the model's unReceiverMqtt, stops the timer and makes a new tId for the next request. The
 * timer thread and clearTimer share the cleared flag.
 */
package com.tuya.smart.camera.wifiswitch.presenter

import android.app.Activity
import android.content.Context
import android.os.Message

import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.wifiswitch.bean.WifiValueBean
import com.tuya.smart.camera.wifiswitch.model.DeviceMessageModel
import com.tuya.smart.camera.wifiswitch.utils.WifiSwitchUtils
import com.tuya.smart.camera.wifiswitch.view.IDeviceMessageView

import java.util.Date
import java.util.Timer
import java.util.TimerTask

class DeviceMessagePresenter(val context: Context, val devId: String, private val mView: IDeviceMessageView) : BasePresenter(context) {

    private val mModel: DeviceMessageModel;
    private var tId: String
    private lateinit var timer: Timer

    /**
     * True once the current timer has fired or been cancelled; clearTimer checks it so each timer
     * is cancelled at most once.
     */
    var cleared = false

    companion object {
        const val WAIT_TIME = 60 * 1000L
    }

    init {
        mModel = DeviceMessageModel(context, mHandler, devId)
        tId = WifiSwitchUtils.generateTId(devId, Date().time)
        timer = Timer()
    }

    private fun startTimer() {
        // The old timer is cancelled first. A cancelled Timer rejects new tasks, so a new Timer is
        // created for every request.
        clearTimer()
        cleared = false
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                cleared = true
                // No reply within WAIT_TIME: report on the UI thread
                (context as Activity).runOnUiThread { mView.timeOut() }
            }
        }, WAIT_TIME)
    }

    override fun handleMessage(msg: Message?): Boolean {
        if (msg?.what == DeviceMessageModel.MSG_GET_VALUE_SUCCESS) {
            val result = msg.obj as Result
            val o = result.obj
            // Replies whose payload is not a WifiValueBean are ignored, and the timeout keeps
            // running.
            if (o is WifiValueBean) {
                mView.updateText(o)
                mModel.unReceiverMqtt()
                clearTimer()
                // A fresh tId is made from devId and the current time, so the next request is
                // tagged differently from the one just answered.
                tId = WifiSwitchUtils.generateTId(devId, Date().time)
            }
        }
        return super.handleMessage(msg)
    }

    fun getWifiValue() {
        startTimer()
        mModel.getWifiValue(tId)
    }

    public fun clearTimer() {
        if (!cleared) {
            timer.cancel()
            cleared = true
        }
    }
}
