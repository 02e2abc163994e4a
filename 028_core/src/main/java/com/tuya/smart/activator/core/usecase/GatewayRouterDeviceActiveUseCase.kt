/*
 * Activates devices in gateway-router mode with the same flow as the free-pass use case, but it
 * gets its activator from newGatewayRouterDevActivator. start rejects a missing device list or
 * token, configures the activator from the builder, starts it and stores it for stop. SDK
 * callbacks are filtered through the base-class checks before they reach the builder's listener.
 * Code "1007" is parsed into limit beans tagged GW_ROUTER, and every other error is wrapped by
 * checkErrorBean with GW_ROUTER.
 */
package com.tuya.smart.activator.core.usecase

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.builder.TuyaAutoConfigActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaActivator
import com.tuya.smart.sdk.api.ISyteNoActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean

/**
 * 网关路由模式下的设备激活（GW_ROUTER）
 *
 */
class GatewayRouterDeviceActiveUseCase : BaseActiveUseCase() {
    /**
     * Stays null until a valid start completes; stop uses it to halt the running activator.
     */
    private var mTyActivator: ITuyaActivator? = null
    override fun start(builder: TyDeviceActiveBuilder) {
        // If the ID list is null or empty, or the token is null or empty, the listener gets a
        // single INVALID_PARAMETER error and nothing is started.
        if (builder.devList.isNullOrEmpty() || TextUtils.isEmpty(builder.token)) {
            builder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "",
                    TyDeviceActiveModeEnum.GW_ROUTER
                )
            )
            return
        }
        // The builder's timeout and token are handed to the gateway-router activator unchanged.
        val activator = TuyaHomeSdk.getActivatorInstance()
            .newGatewayRouterDevActivator(
                TuyaAutoConfigActivatorBuilder()
                    .setContext(builder.context)
                    .setDevIds(builder.devList)
                    .setToken(builder.token)
                    .setTimeOut(builder.timeOut)
                    .setListener(object : ISyteNoActivatorListener {
                        // Unlike the free-pass listener, step and data are declared non-null here,
                        // and the event is ignored.
                        override fun onStep(step: String, data: Any) {}
                        override fun onActiveSuccess(deviceBean: DeviceBean) {
                            // Success is reported only for beans accepted by checkSuccessBean.
                            if (checkSuccessBean(deviceBean)) {
                                builder.listener.onActiveSuccess(deviceBean)
                            }
                        }

                        override fun onError(errorCode: String, errorMsg: String) {
                            if ("1007" == errorCode) { //激活数量限制
                                // The error message is treated as a JSON array of limit entries.
                                val limitBeans = JSONArray.parseArray(
                                    errorMsg,
                                    TyDeviceActiveLimitBean::class.java
                                )
                                // With no parsable entries the error is swallowed, and no callback
                                // reaches the listener.
                                if (limitBeans.isNullOrEmpty()) {
                                    return
                                }
                                for (limitBean in limitBeans) {
                                    if (checkLimitBean(limitBean)) {
                                        // The mode is set on each bean before forwarding, so every
                                        // onActiveLimited call carries GW_ROUTER.
                                        limitBean.mode =
                                            TyDeviceActiveModeEnum.GW_ROUTER
                                        builder.listener.onActiveLimited(limitBean)
                                    }
                                }
                            } else {
                                // Non-limit errors keep the SDK's code and message, wrapped
                                // together with the GW_ROUTER mode.
                                builder.listener.onActiveError(
                                    checkErrorBean(
                                        errorCode, errorMsg,
                                        TyDeviceActiveModeEnum.GW_ROUTER
                                    )
                                )
                            }
                        }
                    })
            )
        activator.start()
        mTyActivator = activator
    }

    override fun stop() {
        // The activator is stopped only if start created one, and the base cache is then cleared.
        mTyActivator?.stop()
        clearCache()
    }
}
