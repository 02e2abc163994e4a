/*
 * Asks a device to join a Wi-Fi network with an encrypted password and relays the outcome.
 * startLinking encrypts the password, sends the connect request over protocol 801 and reports the
 * send result as 101 or 102. Replies on the retained channel arrive unparsed as code 103. This
 * class has no unregister method, so its listener stays registered until
 * WiFiSwitchManager.unReceiverMqtt runs.
 */
package com.tuya.smart.camera.wifiswitch.model

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener
import com.tuya.smart.android.mqtt.MqttMessageBean
import com.tuya.smart.camera.base.model.BaseCameraModel
import com.tuya.smart.camera.utils.AES
import com.tuya.smart.camera.wifiswitch.manager.WiFiSwitchManager
import com.tuya.smart.camera.wifiswitch.utils.WifiSwitchUtils
import com.tuya.smart.sdk.api.IResultCallback

class WifiLinkingModel(context: Context, safeHandler: SafeHandler, devId: String) :
    BaseCameraModel(context, devId, safeHandler) {
    companion object {
        const val MSG_START_LINKING_SUCCESS = 101
        const val MSG_START_LINKING_FAIL = 102
        const val MSG_GET_LINKING_STATUS_SUCCESS = 103
    }

    fun startLinking(ssid: String, passwd: String, tId: String) {
        //加密密码
        val instance = AES()
        // Each call uses a fresh GUID as the IV, and the request carries it alongside the
        // ciphertext.
        instance.iv = AES.getGUID()
        val encryptPwd = instance.encrypt(passwd, tId, mDeviceBean.localKey)
        val param = WifiSwitchUtils.parseUpConnectWifi(devId, ssid, encryptPwd, tId, instance.iv)//制定发送json格式
        WiFiSwitchManager.receiverMqttData(listener)
        WiFiSwitchManager.sendMqttData(devId, param, object : IResultCallback {
            override fun onSuccess() {
                resultSuccess(MSG_START_LINKING_SUCCESS, null)
            }

            override fun onError(code: String?, error: String?) {
                resultError(MSG_START_LINKING_FAIL, code, error)
            }
        })
    }

    /**
     * This is initialized at construction, before any startLinking call, even though it is
     * declared below that method.
     */
    private val listener = object : ITuyaMqttRetainChannelListener {
        override fun onMessageReceived(it: MqttMessageBean) {
            if (it.protocol == 801) {
                resultSuccess(MSG_GET_LINKING_STATUS_SUCCESS, it.data)
            }
        }

    }
}
