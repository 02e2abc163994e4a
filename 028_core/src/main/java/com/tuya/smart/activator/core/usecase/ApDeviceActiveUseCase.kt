/*
 * Runs AP-mode activation through the home SDK's activator. start rejects an empty ssid or token,
 * builds an ActivatorBuilder with the TY_AP model, and starts a new activator. The SDK listener's
 * callbacks are translated into calls on the builder's listener. Limit reports and success reports
 * are filtered through the BaseActiveUseCase caches, so each device id reaches the listener at
 * most once per run. stop ends the activator and clears those caches.
 */
package com.tuya.smart.activator.core.usecase

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.builder.ActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaActivator
import com.tuya.smart.sdk.api.ISyteNoActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.enums.ActivatorModelEnum

internal class ApDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Activator created by the latest start; stop acts on this one.
     */
    private var mTyActivator: ITuyaActivator? = null

    override fun start(builder: TyDeviceActiveBuilder) {
        // Only ssid and token are required; password is passed on even when empty. On failure, the
        // error has the INVALID_PARAMETER code and an empty message, and no activator is created.
        if (TextUtils.isEmpty(builder.ssid) || TextUtils.isEmpty(builder.token)) {
            builder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    TyDeviceActiveModeEnum.AP
                )
            )
            return
        }
        // Context, password and timeout are copied from the caller's builder unchanged.
        val activeBuilder: ActivatorBuilder = ActivatorBuilder()
            .setSsid(builder.ssid)
            .setContext(builder.context)
            .setPassword(builder.password)
            .setActivatorModel(ActivatorModelEnum.TY_AP)
            .setTimeOut(builder.timeOut)
            .setToken(builder.token)
            .setListener(object : ISyteNoActivatorListener {
                override fun onError(errorCode: String, errorMsg: String) {
                    // "1007": activation limited, errorMsg holds a JSON list of limit beans
                    if ("1007" == errorCode) {
                        // If parsing yields null, run is skipped and the listener hears nothing
                        // for this error.
                        val list = JSONArray.parseArray(
                            errorMsg,
                            TyDeviceActiveLimitBean::class.java
                        )
                        list?.run {
                            if (isNotEmpty()) {
                                for (i in list) {
                                    // checkLimitBean keys on uuid, or on id when uuid is empty. A
                                    // bean repeated in a later 1007 report is dropped, and so is a
                                    // bean with neither uuid nor id. Each bean passed on has its
                                    // mode set to AP.
                                    if (checkLimitBean(i)) {
                                        i.mode = TyDeviceActiveModeEnum.AP
                                        builder.listener.onActiveLimited(i)
                                    }
                                }
                            }
                        }

                    } else {
                        // Any other code goes out with the SDK's raw message, no uuid and canRetry
                        // false, from the checkErrorBean defaults.
                        builder.listener.onActiveError(
                            checkErrorBean(
                                errorCode,
                                errorMsg,
                                TyDeviceActiveModeEnum.AP
                            )
                        )
                    }
                }

                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    // A second success for the same devId is dropped.
                    if (checkSuccessBean(deviceBean)) {
                        builder.listener.onActiveSuccess(deviceBean)
                    }
                }

                override fun onStep(step: String, data: Any) {
                    // Only these two step names are forwarded; others are ignored. The casts
                    // expect a String for device_find and a DeviceBean for device_bind_success;
                    // any other type throws ClassCastException.
                    when (step) {
                        "device_find" -> {
                            builder.listener.onFind(data as String)
                        }

                        "device_bind_success" -> {
                            builder.listener.onBind((data as DeviceBean).devId)
                        }
                    }
                }

            })
        // A new activator is made on every start and replaces the stored reference.
        mTyActivator = TuyaHomeSdk.getActivatorInstance().newActivator(
            activeBuilder
        )
        mTyActivator?.start()
    }

    override fun stop() {
        mTyActivator?.stop()
        // Caches are cleared after stopping, so a later start on this same instance reports
        // previously seen devices again.
        clearCache()
    }
}
