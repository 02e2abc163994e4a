/*
 * Runs EZ-mode Wi-Fi pairing through the home SDK's multi activator. start needs a non-empty ssid
 * and token, builds an ActivatorBuilder in TY_EZ mode and keeps the activator so stop can reach
 * it. The listener turns SDK events into builder.listener calls. Error "1007" becomes
 * limited-device reports, other errors become error beans, two named steps become onFind and
 * onBind, and success passes through checkSuccessBean. stop halts the activator and then clears
 * the base cache.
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

class EzDeviceActiveUseCase : BaseActiveUseCase() {

    private var mTyActivator: ITuyaActivator? = null

    override fun start(builder: TyDeviceActiveBuilder) {
        // The password is not checked here, so it may be empty.
        var builderCheck = !TextUtils.isEmpty(builder.ssid) && !TextUtils.isEmpty(builder.token)
        if (builderCheck) {
            val activeBuilder = ActivatorBuilder().setSsid(builder.ssid)
                    .setContext(builder.context)
                    .setPassword(builder.password)
                    .setActivatorModel(ActivatorModelEnum.TY_EZ)
                    .setTimeOut(builder.timeOut)
                    .setToken(builder.token)
                    .setListener(object : ISyteNoActivatorListener {
                        override fun onError(errorCode: String, errorMsg: String) {
                            // "1007": errorMsg holds a JSON list of limited devices
                            if ("1007" == errorCode) {
                                // A null or empty list reports nothing. Otherwise each entry
                                // accepted by checkLimitBean is tagged EZ and reported on its own,
                                // so one error can produce several onActiveLimited calls.
                                val list = JSONArray.parseArray(errorMsg, TyDeviceActiveLimitBean::class.java)
                                if (list != null && !list.isEmpty()) {
                                    for (limitBean in list) {
                                        if (checkLimitBean(limitBean)) {
                                            limitBean.mode = TyDeviceActiveModeEnum.EZ
                                            builder.listener.onActiveLimited(limitBean)
                                        }
                                    }
                                }
                            } else {
                                builder.listener.onActiveError(checkErrorBean(errorCode, errorMsg, TyDeviceActiveModeEnum.EZ))
                            }
                        }

                        override fun onActiveSuccess(deviceBean: DeviceBean) {
                            // A success is delivered only if checkSuccessBean accepts the bean.
                            if (checkSuccessBean(deviceBean)) {
                                builder.listener.onActiveSuccess(deviceBean)
                            }
                        }

                        override fun onStep(step: String, data: Any) {
                            // The type of data depends on the step: a String for "device_find" and
                            // a DeviceBean for "device_bind_success". Other steps are ignored.
                            when (step) {
                                "device_find" -> {
                                    builder.listener.onFind((data as String))
                                }
                                "device_bind_success" -> {
                                    builder.listener.onBind((data as DeviceBean).devId)
                                }
                            }
                        }

                    })
            // Each start replaces the stored activator without stopping the previous one.
            mTyActivator = TuyaHomeSdk.getActivatorInstance().newMultiActivator(activeBuilder)
            mTyActivator?.start()
        } else {
            builder.listener.onActiveError(checkErrorBean(TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "", TyDeviceActiveModeEnum.EZ))
        }
    }

    override fun stop() {
        mTyActivator?.stop()
        // Runs after the activator is stopped, so the base cache is cleared last.
        clearCache()
    }
}
