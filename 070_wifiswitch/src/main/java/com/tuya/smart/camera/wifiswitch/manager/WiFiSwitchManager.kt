/*
 * Routes the wifi-switch MQTT traffic through the SDK channel. sendMqttData sends a device message
 * under protocol 801, and registered listeners receive messages from the retained channel. Every
 * caller shares the listeners set, so unReceiverMqtt drops registrations that any model made.
 */
package com.tuya.smart.camera.wifiswitch.manager

import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.IResultCallback

object WiFiSwitchManager {
    private val listeners = hashSetOf<ITuyaMqttRetainChannelListener>()
    const val RROTOCOL_ID = 801

    fun sendMqttData(mDevId: String, param: HashMap<String, Any>, callback: IResultCallback) {
        TuyaHomeSdk.getMqttChannelInstance().sendDeviceMqttMessage(mDevId, param, RROTOCOL_ID, callback)
    }

    fun receiverMqttData(listener: ITuyaMqttRetainChannelListener) {
        // add returns false for a listener already in the set, so the SDK registers each listener
        // only once.
        if (listeners.add(listener)) {
            TuyaHomeSdk.getMqttChannelInstance().registerMqttRetainChannelListener(listener)
        }
    }

    fun unReceiverMqtt() {
        listeners.forEach { TuyaHomeSdk.getMqttChannelInstance().unRegisterMqttRetainChannelListener(it) }
        // forget unregistered listeners so they can be registered again later
        listeners.clear()
    }

}
