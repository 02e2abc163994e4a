/*
 * Emits a named event with a WritableMap payload to JavaScript listeners through React Native's
 * device event emitter on the given context.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils

import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

/**
 * RN端事件回调工具类
 */
object EventUtil {
    /**
     * 触发RN端事件发送
     */
    fun sendEvent(
        reactContext: ReactContext,
        eventName: String,
        params: WritableMap) {
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventName, params)
    }
}
