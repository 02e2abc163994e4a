/*
 * Builds a camera activator from the Wi-Fi name, password and token, and asks it to create the QR
 * code. The resulting text reaches callBack.onSuccess, and an error goes to callBack.onError.
 */
package com.tuya.smart.activator.core

import com.tuya.smart.activator.core.api.callback.IDataCallBack
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder
import com.tuya.smart.sdk.api.ISyteNoCameraActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean

/**
 * The text a camera reads from the phone's screen to join the Wi-Fi and the home of the token.
 */
internal object TyIpcQRCodeManager {

    fun createIpcQRCodeUrl(ssid: String, pass: String, token: String, callBack: IDataCallBack<String>) {
        TuyaHomeSdk.getActivatorInstance().newCameraDevActivator(TuyaCameraActivatorBuilder()
            .setSsid(ssid)
            .setPassword(pass)
            .setToken(token)
            .setListener(object : ISyteNoCameraActivatorListener {
                override fun onQRCodeSuccess(qrcodeUrl: String) {
                    callBack.onSuccess(qrcodeUrl)
                }

                override fun onError(errorCode: String, errorMsg: String) {
                    callBack.onError(errorCode, errorMsg)
                }

                // The activation result is not forwarded, so callBack only hears about the QR text
                // or an error.
                override fun onActiveSuccess(devResp: DeviceBean) {}
            })).createQRCode()
    }
}
