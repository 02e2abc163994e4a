/*
 * Runs EZ Wi-Fi pairing through the SDK's EZ config activator under the EZ_NO_BIND mode. Unlike
 * the multi-activator EZ path, it sets no activator model and ignores step events. start checks
 * for a non-empty ssid and token, builds the activator, stores it and starts it. The listener
 * sends accepted successes to onActiveSuccess, turns error "1007" into limited-device reports and
 * wraps other errors. stop stops the stored activator and clears the base cache.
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

class EzNoBindDeviceActiveUseCase : BaseActiveUseCase() {

    private var mTyActivator: ITuyaActivator? = null

    override fun start(builder: TyDeviceActiveBuilder) {
        // Same check as the EZ path: the ssid and token must be non-empty, and the password is not
        // checked.
        var builderCheck = !TextUtils.isEmpty(builder.ssid) && !TextUtils.isEmpty(builder.token)
        if (builderCheck) {
            // The activator is stored before start so stop can reach it. A new start overwrites
            // the reference without stopping the old activator.
            mTyActivator = TuyaHomeSdk.getActivatorInstance().newEZWifiConfigDevActivator(
                    ActivatorBuilder().setSsid(builder.ssid)
                            .setContext(builder.context)
                            .setPassword(builder.password)
                            .setTimeOut(builder.timeOut)
                            .setToken(builder.token)
                            .setListener(object : ISyteNoActivatorListener {
                                override fun onStep(step: String, data: Any) {
                                    // Steps are not reported in this mode
                                }

                                override fun onActiveSuccess(deviceBean: DeviceBean) {
                                    // A success is delivered only if checkSuccessBean accepts the
                                    // bean.
                                    if (checkSuccessBean(deviceBean)) {
                                        builder.listener.onActiveSuccess(deviceBean)
                                    }
                                }

                                override fun onError(errorCode: String, errorMsg: String) {
                                    // "1007": errorMsg holds a JSON list of limited devices
                                    if ("1007" == errorCode) {
                                        // A null or empty list reports nothing. Each entry
                                        // accepted by checkLimitBean is tagged EZ_NO_BIND and
                                        // reported separately.
                                        val list = JSONArray.parseArray(errorMsg, TyDeviceActiveLimitBean::class.java)
                                        if (list != null && !list.isEmpty()) {
                                            for (limitBean in list) {
                                                if (checkLimitBean(limitBean)) {
                                                    limitBean.mode = TyDeviceActiveModeEnum.EZ_NO_BIND
                                                    builder.listener.onActiveLimited(limitBean)
                                                }
                                            }
                                        }
                                    } else {
                                        // Codes other than "1007" are wrapped as errors in
                                        // EZ_NO_BIND mode.
                                        builder.listener.onActiveError(checkErrorBean(errorCode, errorMsg, TyDeviceActiveModeEnum.EZ_NO_BIND))
                                    }
                                }
                            })
            )
            mTyActivator?.start()
        } else {
            // A missing ssid or token ends the attempt at once with INVALID_PARAMETER, before any
            // activator is built.
            builder.listener.onActiveError(checkErrorBean(TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "", TyDeviceActiveModeEnum.EZ_NO_BIND))
        }
    }

    override fun stop() {
        mTyActivator?.stop()
        // The base cache is cleared after the activator is stopped.
        clearCache()
    }
}
