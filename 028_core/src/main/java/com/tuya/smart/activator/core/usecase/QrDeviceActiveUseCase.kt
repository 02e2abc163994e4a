/*
 * Runs QR-code device activation for a device uuid in a given home and passes the results to the
 * listener held by the builder. start checks the uuid, then configures the SDK QR activator with
 * uuid, home id, context and timeout. Its anonymous listener maps SDK errors, successes and
 * progress steps onto builder.listener, and tags limits and errors with the QR mode. The activator
 * is kept in a field so that stop can halt it and then call clearCache.
 */
package com.tuya.smart.activator.core.usecase

import android.text.TextUtils

import com.alibaba.fastjson.JSONArray
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.builder.TuyaQRCodeActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaActivator
import com.tuya.smart.sdk.api.ISyteNoActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean

class QrDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Null until start gets past the uuid check. stop before any start only runs clearCache.
     */
    private var mTyActivator: ITuyaActivator? = null

    override fun start(builder: TyDeviceActiveBuilder) {
        // A null or empty uuid is reported as INVALID_PARAMETER with an empty message, and the
        // method returns before the homeId or timeout are read.
        if (TextUtils.isEmpty(builder.uuid)) {
            builder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    TyDeviceActiveModeEnum.QR
                )
            )
            return
        }
        val activeBuilder = TuyaQRCodeActivatorBuilder().setUuid(builder.uuid)
            .setHomeId(builder.homeId)
            .setContext(builder.context)
            .setTimeOut(builder.timeOut)
            .setListener(object : ISyteNoActivatorListener {
                override fun onError(errorCode: String, errorMsg: String) {
                    // "1007": the message carries a JSON list of activation limits
                    if ("1007" == errorCode) {
                        // A null or empty parse result, or beans that checkLimitBean rejects,
                        // produce no callback at all. Each accepted bean is sent separately, after
                        // its mode is set to QR.
                        val beanList = JSONArray.parseArray(errorMsg, TyDeviceActiveLimitBean::class.java)
                        if (beanList != null) {
                            if (beanList.isNotEmpty()) {
                                for (tyDeviceActiveLimitBean in beanList) {
                                    if (checkLimitBean(tyDeviceActiveLimitBean)) {
                                        tyDeviceActiveLimitBean.mode = TyDeviceActiveModeEnum.QR
                                        builder.listener.onActiveLimited(tyDeviceActiveLimitBean)
                                    }
                                }
                            }
                        }
                    } else {
                        // Every code other than "1007" goes to onActiveError with the SDK message
                        // unchanged.
                        builder.listener.onActiveError(
                            checkErrorBean(
                                errorCode,
                                errorMsg,
                                TyDeviceActiveModeEnum.QR
                            )
                        )
                    }
                }

                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    // Only a device bean that passes checkSuccessBean reaches the listener.
                    if (checkSuccessBean(deviceBean)) {
                        builder.listener.onActiveSuccess(deviceBean)
                    }
                }

                override fun onStep(step: String, data: Any) {
                    // Step names are matched exactly. "device_find" requires data to be a String,
                    // and "device_bind_success" requires a DeviceBean whose devId is forwarded.
                    // Any other step is ignored.
                    when (step) {
                        "device_find" -> {
                            builder.listener.onFind(data as String)
                        }
                        "device_bind_success" -> {
                            builder.listener.onBind((data as DeviceBean).devId)
                        }
                        else -> {

                        }
                    }
                }

            })
        mTyActivator = TuyaHomeSdk.getActivatorInstance().newQRCodeDevActivator(activeBuilder)
        mTyActivator?.start()
    }

    override fun stop() {
        mTyActivator?.stop()
        clearCache()
    }
}
