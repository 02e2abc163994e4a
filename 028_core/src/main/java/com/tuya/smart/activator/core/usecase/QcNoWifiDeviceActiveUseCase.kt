/*
 * Runs a camera-style device activation from a pairing token and passes the results to the
 * listener held by the builder. start checks the token, then configures the SDK camera activator
 * with context, token and timeout, plus an anonymous listener that translates each SDK callback
 * into a call on builder.listener, tagging limits and errors with the QC_NO_WIFI mode. The
 * activator is kept in a field so that stop can halt it later and then call clearCache.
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

class QcNoWifiDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Null until start gets past the token check. stop reads it, so stop before any start only
     * runs clearCache.
     */
    private var mTyActivator: ITuyaCameraDevActivator? = null

    override fun start(builder: TyDeviceActiveBuilder) {
        // A null or empty token is reported as INVALID_PARAMETER with an empty message, and the
        // method returns before any SDK activator is created.
        if (TextUtils.isEmpty(builder.token)) {
            builder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    TyDeviceActiveModeEnum.QC_NO_WIFI
                )
            )
            return
        }
        val activeBuilder = TuyaCameraActivatorBuilder().setContext(builder.context)
            .setToken(builder.token)
            .setTimeOut(builder.timeOut)
            .setListener(object : ISyteNoCameraActivatorListener {
                // The QR code URL callback is ignored, so nothing is forwarded to the listener.
                override fun onQRCodeSuccess(qrcodeUrl: String) {}

                override fun onError(errorCode: String, errorMsg: String) {
                    // "1007": the message carries a JSON list of activation limits
                    if ("1007" == errorCode) {
                        // parseArray may give null. Each element that checkLimitBean accepts is
                        // reported on its own, so the listener gets zero, one or several
                        // onActiveLimited calls for one error.
                        val beanList = JSONArray.parseArray(errorMsg, TyDeviceActiveLimitBean::class.java)
                        if (beanList != null) {
                            if (beanList.isNotEmpty()) {
                                for (tyDeviceActiveLimitBean in beanList) {
                                    if (checkLimitBean(tyDeviceActiveLimitBean)) {
                                        tyDeviceActiveLimitBean.mode = TyDeviceActiveModeEnum.QC_NO_WIFI
                                        builder.listener.onActiveLimited(tyDeviceActiveLimitBean)
                                    }
                                }
                            }
                        }
                    } else {
                        // Every code other than "1007" is passed on with the SDK's own message.
                        builder.listener.onActiveError(
                            checkErrorBean(
                                errorCode,
                                errorMsg,
                                TyDeviceActiveModeEnum.QC_NO_WIFI
                            )
                        )
                    }
                }

                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    // A success the base-class check rejects is dropped, and the listener hears
                    // nothing for it.
                    if (checkSuccessBean(deviceBean)) {
                        builder.listener.onActiveSuccess(deviceBean)
                    }
                }
            })
        mTyActivator = TuyaHomeSdk.getActivatorInstance().newCameraDevActivator(activeBuilder)
        mTyActivator?.start()
    }

    override fun stop() {
        mTyActivator?.stop()
        clearCache()
    }
}
