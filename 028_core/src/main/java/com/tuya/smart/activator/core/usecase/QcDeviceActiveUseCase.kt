/*
 * Activates a camera device by QR code. It requires ssid and token, copies the builder's context,
 * Wi-Fi credentials, token and timeout into a TuyaCameraActivatorBuilder, then creates and starts
 * the camera activator. The listener turns error "1007" into limit beans, each reported through
 * onActiveLimited, and sends any other error to onActiveError. stop() halts the activator held in
 * mTyActivator and then calls clearCache().
 */
package com.tuya.smart.activator.core.usecase

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator
import com.tuya.smart.sdk.api.ISyteNoCameraActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean

class QcDeviceActiveUseCase : BaseActiveUseCase() {

    private var mTyActivator: ITuyaCameraDevActivator? = null

    override fun start(builder: TyDeviceActiveBuilder) {
        // Only ssid and token must be non-empty; the password is passed on as given.
        if (TextUtils.isEmpty(builder.ssid) || TextUtils.isEmpty(builder.token)) {
            builder.listener.onActiveError(checkErrorBean(TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,"",TyDeviceActiveModeEnum.QC))
            return
        }
        val activeBuilder = TuyaCameraActivatorBuilder()
            .setContext(builder.context)
            .setSsid(builder.ssid)
            .setPassword(builder.password)
            .setToken(builder.token)
            .setTimeOut(builder.timeOut)
            .setListener(object : ISyteNoCameraActivatorListener {
                override fun onError(errorCode: String, errorMsg: String) {
                    // "1007" carries a JSON list of activation limits in errorMsg
                    if ("1007" == errorCode) {
                        // A null parse result or an empty list reports nothing, and items failing
                        // checkLimitBean are skipped. Each item that passes is tagged with mode QC
                        // before it is reported.
                        JSONArray.parseArray(errorMsg, TyDeviceActiveLimitBean::class.java)?.run {
                            if (!this.isEmpty()) {
                                for (item in this) {
                                    if (checkLimitBean(item)) {
                                        item.mode = TyDeviceActiveModeEnum.QC
                                        builder.listener.onActiveLimited(item)
                                    }
                                }
                            }
                        }
                    } else {
                        builder.listener.onActiveError(
                            checkErrorBean(errorCode, errorMsg, TyDeviceActiveModeEnum.QC)
                        )
                    }
                }

                // The QR code URL is not used.
                override fun onQRCodeSuccess(qrcodeUrl: String) {}

                override fun onActiveSuccess(devResp: DeviceBean) {
                    // Only devices that pass checkSuccessBean are reported; others get no
                    // callback.
                    if (checkSuccessBean(devResp)) {
                        builder.listener.onActiveSuccess(devResp)
                    }
                }
            })
        // Kept in a field so that stop() can reach it.
        mTyActivator = TuyaHomeSdk.getActivatorInstance().newCameraDevActivator(activeBuilder)
        mTyActivator?.run { this.start() }
    }

    override fun stop() {
        mTyActivator?.stop()
        // The cache is cleared only after the activator has been told to stop.
        clearCache()
    }
}
