/*
 * Runs lightning-mode device activation. start checks the search beans and fetches a token by home
 * id when the builder has none. active then builds a lightning activator whose callbacks report
 * back to the builder's listener. The mStopped flag is shared between stop and the asynchronous
 * token callback, so a token that arrives after stop does not launch activation. The activator
 * created in active is kept so that stop can halt it.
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
import com.tuya.smart.home.sdk.api.ITuyaLightningActivator
import com.tuya.smart.home.sdk.builder.TuyaLightningDevActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaDevActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean

internal class LightningDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Set only after active has started an activator and null until then, so a stop before that
     * point only sets the flag and clears the cache.
     */
    private var mTyLightningActivator: ITuyaLightningActivator? = null

    /**
     * Reset to false at each start and set by stop. It is read only when the token arrives.
     */
    private var mStopped = false

    override fun start(builder: TyDeviceActiveBuilder) {
        mStopped = false
        // A null or empty search list ends the call with INVALID_PARAMETER before any token
        // request is made.
        if (builder.lightningSearchBeans == null || builder.lightningSearchBeans.isEmpty()) {
            builder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    TyDeviceActiveModeEnum.LIGHTNING
                )
            )
            return
        }

        // When the token is null or empty, it is fetched by homeId and written into builder.token
        // so that active can pass it to the activator builder.
        if (TextUtils.isEmpty(builder.token)) {
            TyDeviceCommonManager.instance.getDeviceActiveTokenViaHomeId(builder.homeId, object : IDataCallBack<String> {
                override fun onSuccess(result: String) {
                    // The token fetch is asynchronous, so if stop ran in the meantime the result
                    // is dropped and no activator is created.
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
                            errorMessage,
                            TyDeviceActiveModeEnum.LIGHTNING
                        )
                    )
                }
            })
        } else {
            active(builder)
        }
    }

    /**
     * Expects builder.token to be set already, either by the caller or by the token fetch in
     * start.
     */
    fun active(builder: TyDeviceActiveBuilder) {
        //灯光模式构建器
        val activeBuilder = TuyaLightningDevActivatorBuilder()
            .setLightningSearchBeanList(builder.lightningSearchBeans)
            .setTimeOut(builder.timeOut)
            .setToken(builder.token)
            .setListener(object : ITuyaDevActivatorListener {

                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    // A device is forwarded only when checkSuccessBean accepts it; otherwise
                    // nothing is reported for it.
                    if (checkSuccessBean(deviceBean)) {
                        builder.listener.onActiveSuccess(deviceBean)
                    }
                }

                override fun onError(errorCode: String, errorMsg: String) {
                    // For "1007", errorMsg is parsed as a JSON array of limit entries, not used as
                    // text. Each accepted entry is tagged LIGHTNING and sent to onActiveLimited,
                    // one call per entry, and onActiveError is not called. A null or empty parse
                    // result reports nothing.
                    if ("1007" == errorCode) {
                        val activeLimitBeans = JSONArray.parseArray(errorMsg, TyDeviceActiveLimitBean::class.java)
                        if (activeLimitBeans != null && !activeLimitBeans.isEmpty()) {
                            for (activeLimitBean in activeLimitBeans) {
                                if (checkLimitBean(activeLimitBean)) {
                                    activeLimitBean.mode = TyDeviceActiveModeEnum.LIGHTNING
                                    builder.listener.onActiveLimited(activeLimitBean)
                                }
                            }
                        }
                    } else {
                        builder.listener.onActiveError(
                            checkErrorBean(
                                errorCode,
                                errorMsg,
                                TyDeviceActiveModeEnum.LIGHTNING
                            )
                        )
                    }
                }
            })

        //创建
        val activator = TuyaHomeSdk.getActivatorInstance().newLightningActivator()
        //启动
        activator.startActive(activeBuilder)
        // Assigned after startActive has been called, and this is the reference that stop uses to
        // halt activation.
        mTyLightningActivator = activator
    }

    override fun stop() {
        mStopped = true
        mTyLightningActivator?.stopActive()
        clearCache()
    }

}
