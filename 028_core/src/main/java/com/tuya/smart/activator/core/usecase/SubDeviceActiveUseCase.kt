/*
 * Activates sub-devices through the gateway named by builder.gwId, using builder.timeOut. The SDK
 * listener reports step events as onFind and onBind, and success as onActiveSuccess once it passes
 * checkSuccessBean. Error code "1007" becomes one limited report per device, parsed from errorMsg;
 * every other error goes to onActiveError. The activator is kept so that stop() can stop it and
 * then call clearCache().
 */
package com.tuya.smart.activator.core.usecase

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaActivator
import com.tuya.smart.sdk.api.ISyteNoActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean

class SubDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Null until start() passes the gwId check. A stop() before then only calls clearCache().
     */
    private var mTyActivator: ITuyaActivator? = null


    override fun start(builder: TyDeviceActiveBuilder) {
        if (TextUtils.isEmpty(builder.gwId)) {
            builder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    TyDeviceActiveModeEnum.SUB
                )
            )
            return
        }

        // Only gwId, timeOut and the listener are set; the builder is handed to the gateway
        // activator below.
        val activeBuilder = TuyaGwSubDevActivatorBuilder().setDevId(builder.gwId)
            .setTimeOut(builder.timeOut)
            .setListener(object : ISyteNoActivatorListener {
                override fun onError(errorCode: String, errorMsg: String) {
                    // For this code, errorMsg is read as a JSON array of limit beans, not as a
                    // message. If parsing gives null or an empty list, nothing at all is reported.
                    if ("1007" == errorCode) {
                        val list = JSONArray.parseArray(
                            errorMsg,
                            TyDeviceActiveLimitBean::class.java
                        )
                        if (null != list) {
                            if (list.isNotEmpty()) {
                                // Each entry that passes checkLimitBean gets its own callback. For
                                // example, a two-entry array where both entries pass calls
                                // onActiveLimited twice.
                                for (limitBean in list) {
                                    if (checkLimitBean(limitBean)) {
                                        limitBean.mode = TyDeviceActiveModeEnum.SUB
                                        builder.listener.onActiveLimited(limitBean)
                                    }
                                }
                            }
                        }
                    } else {
                        builder.listener.onActiveError(
                            checkErrorBean(
                                errorCode,
                                errorMsg,
                                TyDeviceActiveModeEnum.SUB
                            )
                        )
                    }
                }

                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    // A device bean that fails checkSuccessBean is dropped without any callback.
                    if (checkSuccessBean(deviceBean)) {
                        builder.listener.onActiveSuccess(deviceBean)
                    }
                }

                override fun onStep(step: String, data: Any) {
                    // Step values other than these two are ignored. data must be a String for
                    // "device_find" and a DeviceBean for "device_bind_success", or the cast
                    // throws.
                    when (step) {
                        "device_find" -> builder.listener.onFind(data as String)
                        "device_bind_success" -> {
                            builder.listener.onBind((data as DeviceBean).devId)
                        }
                    }
                }

            })

        // The gateway activator is built from the completed builder and saved before it is
        // started, so stop() can reach it.
        mTyActivator =
            TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSubDevActivator(activeBuilder)
        mTyActivator?.start()
    }

    override fun stop() {
        mTyActivator?.stop()
        // The cache is cleared after the activator is stopped, and it is cleared even when no
        // activator was created.
        clearCache()
    }
}
