/*
 * Asks a device for its current Wi-Fi details and reports them through the base camera model's
 * result codes. getWifiValue registers the shared listener and then sends a protocol-801 request
 * built from the device id and tId. The send outcome arrives as 101 or 102, and any later
 * protocol-801 message is parsed into code 100. unReceiverMqtt clears every listener that
 * WiFiSwitchManager holds, not just this one.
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

class DeviceMessageModel(context: Context, safeHandler: SafeHandler, devId: String) :
    BaseCameraModel(context, devId, safeHandler) {
    companion object {
        const val MSG_GET_VALUE_SUCCESS = 100
        const val MSG_SEND_WIFI_INFO_SUCCESS = 101
        const val MSG_SEND_WIFI_INFO_FAIL = 102
    }

    /**
     * Filters on 801, the same value as WiFiSwitchManager.RROTOCOL_ID, so other channel messages
     * are ignored.
     */
    private val wifiValueListener = object : ITuyaMqttRetainChannelListener {
        override fun onMessageReceived(it: MqttMessageBean) {
            if (it.protocol == 801) {
                resultSuccess(MSG_GET_VALUE_SUCCESS, WifiSwitchUtils.parseLoadWifiInfo(it.data))
            }
        }

    }

    fun getWifiValue(tId:String) {
        val param = WifiSwitchUtils.parseUpWifiInfo(devId,tId)
        // The same listener object is passed on every call, so the set treats it as a duplicate;
        // repeated calls keep one registration until unReceiverMqtt runs.
        WiFiSwitchManager.receiverMqttData(wifiValueListener)
        WiFiSwitchManager.sendMqttData(devId, param, object : IResultCallback {
            override fun onSuccess() {
                resultSuccess(MSG_SEND_WIFI_INFO_SUCCESS, null)
            }

            override fun onError(code: String?, error: String?) {
                resultError(MSG_SEND_WIFI_INFO_FAIL, code, error)
            }
        })
    }

    fun unReceiverMqtt() {
        WiFiSwitchManager.unReceiverMqtt()
    }

}
