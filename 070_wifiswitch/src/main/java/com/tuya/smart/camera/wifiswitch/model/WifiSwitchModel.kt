/*
 * Requests the list of Wi-Fi networks that a device can see. getWifiList registers the listener
 * before it sends the list request, so a reply cannot arrive before anything is listening. The
 * send result is reported as 102 or 103, and each protocol-801 message is reported as 101 with its
 * raw data.
 */
package com.tuya.smart.camera.wifiswitch.model

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener
import com.tuya.smart.android.mqtt.MqttMessageBean
import com.tuya.smart.camera.base.model.BaseCameraModel
import com.tuya.smart.camera.wifiswitch.manager.WiFiSwitchManager
import com.tuya.smart.camera.wifiswitch.utils.WifiSwitchUtils
import com.tuya.smart.sdk.api.IResultCallback

class WifiSwitchModel(context: Context, safeHandler: SafeHandler, devId: String) :
    BaseCameraModel(context, devId, safeHandler) {
    companion object {
        const val MSG_GET_LIST_SUCCESS = 101
        const val MSG_GET_LIST_SEND_SUCCESS = 102
        const val MSG_GET_LIST_SEND_FAIL = 103
    }

    fun getWifiList(tId: String) {
        WiFiSwitchManager.receiverMqttData(listener)
        WiFiSwitchManager.sendMqttData(devId, WifiSwitchUtils.parseUpGetListJson(devId, tId), object : IResultCallback {
            override fun onSuccess() {
                resultSuccess(MSG_GET_LIST_SEND_SUCCESS, null)
            }

            override fun onError(code: String?, error: String?) {
                resultError(MSG_GET_LIST_SEND_FAIL, code, error)
            }
        })
    }

    private val listener = object : ITuyaMqttRetainChannelListener {
        override fun onMessageReceived(it: MqttMessageBean) {
            // Passes the data on unparsed. Any protocol-801 message, including a reply to another
            // model's request, is reported here as a list result.
            if (it.protocol == 801) {
                resultSuccess(MSG_GET_LIST_SUCCESS, it.data)
            }
        }

    }
}
