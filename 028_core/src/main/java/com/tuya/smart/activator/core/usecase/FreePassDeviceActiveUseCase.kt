/*
 * Runs free-pass activation for a list of device IDs through the home SDK's auto-config activator
 * and relays its callbacks to the caller's listener. start checks the builder, builds and starts
 * the activator, then keeps it so stop can halt it; stop also calls the base class's clearCache.
 * An error with code "1007" is read as a JSON array of limit beans, and each bean that passes
 * checkLimitBean is tagged FREE_PASS and sent to onActiveLimited. Any other code goes to
 * onActiveError.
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
 * 免配设备激活（FREE_PASS）
 *
 */
class FreePassDeviceActiveUseCase : BaseActiveUseCase() {
    /**
     * Assigned only after validation passes and the activator is started; it stays null if start
     * returned early.
     */
    private var mTyActivator: ITuyaActivator? = null
    override fun start(builder: TyDeviceActiveBuilder) {
        // Both a non-empty device ID list and a token are required; otherwise the listener gets
        // INVALID_PARAMETER with an empty message and no activator is built.
        if (builder.devList.isNullOrEmpty() || TextUtils.isEmpty(builder.token)) {
            builder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "",
                    TyDeviceActiveModeEnum.FREE_PASS
                )
            )
            return
        }
        // Context, device IDs, token and timeout are passed straight from the builder, and the SDK
        // reports back only through the listener object below.
        val activator = TuyaHomeSdk.getActivatorInstance().newAutoConfigDevActivator(
            TuyaAutoConfigActivatorBuilder()
                .setContext(builder.context)
                .setDevIds(builder.devList)
                .setToken(builder.token)
                .setTimeOut(builder.timeOut)
                .setListener(object : ISyteNoActivatorListener {
                    // Step events are dropped; the caller sees only success, limit and error
                    // callbacks.
                    override fun onStep(step: String?, data: Any?) {}
                    override fun onActiveSuccess(deviceBean: DeviceBean) {
                        // A bean is forwarded only if the base-class check accepts it; a rejected
                        // bean produces no callback at all.
                        if (checkSuccessBean(deviceBean)) {
                            builder.listener.onActiveSuccess(deviceBean)
                        }
                    }

                    override fun onError(errorCode: String, errorMsg: String) {
                        if ("1007" == errorCode) { //激活数量限制
                            // For this code, errorMsg holds a JSON array rather than readable
                            // text, and fastjson maps each element to a TyDeviceActiveLimitBean.
                            val limitBeans = JSONArray.parseArray(
                                errorMsg,
                                TyDeviceActiveLimitBean::class.java
                            )
                            // A null or empty array ends handling silently, so the listener
                            // receives neither a limit nor an error callback.
                            if (limitBeans.isNullOrEmpty()) {
                                return
                            }
                            for (limitBean in limitBeans) {
                                if (checkLimitBean(limitBean)) {
                                    // Each accepted bean gets its own onActiveLimited call; three
                                    // beans that pass the check give three calls, each tagged
                                    // FREE_PASS.
                                    limitBean.mode = TyDeviceActiveModeEnum.FREE_PASS
                                    builder.listener.onActiveLimited(limitBean)
                                }
                            }
                        } else {
                            builder.listener.onActiveError(
                                checkErrorBean(
                                    errorCode, errorMsg,
                                    TyDeviceActiveModeEnum.FREE_PASS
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
        // When start never built an activator this does nothing, and clearCache runs in either
        // case.
        mTyActivator?.stop()
        clearCache()
    }
}
