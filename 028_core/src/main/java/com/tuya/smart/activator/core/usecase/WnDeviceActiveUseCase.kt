/*
 * Runs one device activation through the SDK's gateway activator. start() first requires an
 * hgwBean, then fetches an activation token by home id when the builder has none, and passes
 * control to active(). active() builds and starts the activator, and maps its callbacks onto
 * builder.listener: errors, limit notices, find and bind steps, and success. stop() sets a flag
 * that makes a late token reply skip activation, then stops the activator.
 */
package com.tuya.smart.activator.core.usecase

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.tuya.smart.activator.core.TyDeviceCommonManager
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.callback.IDataCallBack
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaActivator
import com.tuya.smart.sdk.api.ISyteNoActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean

class WnDeviceActiveUseCase : BaseActiveUseCase() {

    private var mTyActivator: ITuyaActivator? = null

    /**
     * Cleared by start() and set by stop(). Only the token success callback reads it, so a token
     * that arrives after stop() is dropped.
     */
    private var mStopped = false

    override fun start(builder: TyDeviceActiveBuilder) {
        mStopped = false
        // A missing hgwBean is reported as INVALID_PARAMETER. No token is fetched and no activator
        // is started.
        if (builder.hgwBean == null) {
            builder.listener.onActiveError(
                checkErrorBean(TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "",
                        TyDeviceActiveModeEnum.WN)
            )
            return
        }
        // A null or empty token triggers the fetch. The result is written back to builder.token
        // because active() reads the token from the builder.
        if (TextUtils.isEmpty(builder.token)) {
            TyDeviceCommonManager.getInstance().getDeviceActiveTokenViaHomeId(
                builder.homeId,
                object : IDataCallBack<String> {
                    override fun onSuccess(result: String) {
                        if (mStopped) {
                            return
                        }
                        builder.token = result
                        active(builder)
                    }

                    override fun onError(errorCode: String, errorMessage: String) {
                        builder.listener.onActiveError(
                            checkErrorBean(
                                TyDeviceActiveErrorCode.GET_TOKEN_FAILURE.errorCode,
                                errorMessage, TyDeviceActiveModeEnum.WN
                            )
                        )
                    }
                })
        } else {
            active(builder)
        }
    }

    fun active(builder: TyDeviceActiveBuilder) {
        val activeBuilder = TuyaGwActivatorBuilder()
            .setContext(builder.context)
            .setToken(builder.token)
            .setHgwBean(builder.hgwBean)
            .setTimeOut(builder.timeOut)
            .setListener(object : ISyteNoActivatorListener {
                override fun onError(errorCode: String, errorMsg: String) {
                    // With code "1007", errorMsg is parsed as a JSON array of limit beans. Each
                    // bean that passes checkLimitBean is tagged WN and sent to onActiveLimited
                    // instead of onActiveError. If the array parses to null or empty, the listener
                    // hears nothing.
                    if ("1007" == errorCode) {
                        val limitBeans = JSONArray.parseArray(
                            errorMsg,
                            TyDeviceActiveLimitBean::class.java
                        )
                        if (limitBeans != null && !limitBeans.isEmpty()) {
                            for (limitBean in limitBeans) {
                                if (checkLimitBean(limitBean)) {
                                    limitBean.mode = TyDeviceActiveModeEnum.WN
                                    builder.listener.onActiveLimited(limitBean)
                                }
                            }
                        }
                        return
                    }
                    builder.listener.onActiveError(
                        checkErrorBean(errorCode,
                                errorMsg, TyDeviceActiveModeEnum.WN)
                    )
                }

                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    // Success is forwarded only when checkSuccessBean accepts the bean.
                    if (checkSuccessBean(deviceBean)) {
                        builder.listener.onActiveSuccess(deviceBean)
                    }
                }

                override fun onStep(step: String, data: Any) {
                    // Only these two step names reach the listener, and any other step is ignored.
                    // For a bind step, only the devId of the DeviceBean is passed on.
                    when (step) {
                        "device_find" -> builder.listener.onFind(data as String)
                        "device_bind_success" -> builder.listener.onBind((data as DeviceBean).devId)
                    }
                }
            })
        // Overwrites any earlier activator, so stop() reaches only the most recent one.
        mTyActivator = TuyaHomeSdk.getActivatorInstance().newGwActivator(activeBuilder)
        mTyActivator?.start()
    }

    override fun stop() {
        mStopped = true
        mTyActivator?.stop()
        clearCache()
    }
}
