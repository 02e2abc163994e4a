/*
 * Sends an SSID and password to the device through WifiLinkingModel and waits up to WAIT_TIME (120
 * s) for a linking result. Replies arrive as MSG_GET_LINKING_STATUS_SUCCESS, and
 * parseLoadConnectWifi turns their JSON into a status code. Status 1 reports success, 2 reports
 * failure, and any other value keeps waiting. If the timer expires first, linkFail is posted on
 * the UI thread, so the context must be an Activity. The tId is made once at construction and
 * reused for every startLinking call.
 */
package com.tuya.smart.camera.wifiswitch.presenter

import android.app.Activity
import android.content.Context
import android.os.Message

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.wifiswitch.model.WifiLinkingModel
import com.tuya.smart.camera.wifiswitch.utils.WifiSwitchUtils
import com.tuya.smart.camera.wifiswitch.view.IWifiLinkingView

import java.util.Date
import java.util.Timer
import java.util.TimerTask

class WifiLinkingPresenter(
        private val context: Context,
        private val mView: IWifiLinkingView,
        private val devId: String) : BasePresenter(context) {
    private val mModel: WifiLinkingModel
    private var tId: String
    private var timer: Timer
    var cleared = false

    companion object {
        const val WAIT_TIME = 120 * 1000L
        const val TAG = "WifiLinkingPresenter"
    }

    init {
        mModel = WifiLinkingModel(context, mHandler, devId)
        tId = WifiSwitchUtils.generateTId(devId, Date().time)
        timer = Timer()
    }

    private fun startTimer() {
        // A cancelled Timer cannot take new tasks, so it is replaced only after clearing.
        // Otherwise the task joins any still pending on the existing timer.
        if (cleared) {
            timer = Timer()
            cleared = false
        }
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Cancelled and marked before notifying, so a later clearTimer does not cancel again.
                timer.cancel()
                cleared = true
                // No reply within WAIT_TIME: report on the UI thread
                (context as Activity).runOnUiThread { mView.linkFail() }
            }
        }, WAIT_TIME)
    }

    fun startLinking(ssid: String, passwd: String) {
        // The request is sent before the timeout is armed. The timer covers the wait for the
        // reply, not the send.
        mModel.startLinking(ssid, passwd, tId)
        startTimer()
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            WifiLinkingModel.MSG_GET_LINKING_STATUS_SUCCESS -> {
                val result = msg.obj as Result
                L.d(TAG, "Device received reply message")
                val json = result.obj as JSONObject
                val status = WifiSwitchUtils.parseLoadConnectWifi(json, devId)
                // Example: status 1 gives clearTimer then linkSuccess, and status 2 gives
                // clearTimer then linkFail. Any other status leaves the timer running, so the 120
                // s timeout can still fire.
                when (status) {
                    1 -> {
                        // Cancelling first stops the pending timeout from later reporting linkFail
                        // as well.
                        clearTimer()
                        mView.linkSuccess()
                    }
                    2 -> {
                        clearTimer()
                        mView.linkFail()
                    }
                }
            }
        }
        return super.handleMessage(msg)
    }

    public fun clearTimer() {
        if (!cleared) {
            timer.cancel()
            cleared = true
        }
    }
}
