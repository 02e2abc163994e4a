/*
 * Requests an activator token for the current home, reading the home id from ConfigConstant on
 * each call, and hands the SDK's asynchronous reply to one of two optional callbacks.
 */
package com.tuya.smart.deviceconfig.base.model

import android.content.Context
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.deviceconfig.constant.ConfigConstant
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken

class CommonModel constructor(ctx: Context) : BaseModel(ctx) {

    override fun onDestroy(){

    }

    /**
     * 获取网络配网认证token
     *
     * @param action token回调
     */
    fun getDevConfigToken(action: ((String) -> Unit)? = null, failAction: ((String?) -> Unit)? = null) {
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(ConfigConstant.getHomeId(), object : ITuyaActivatorGetToken {
            override fun onSuccess(token: String?) {
                // A null or empty token calls neither callback, so the caller gets no reply in
                // that case.
                if (!token.isNullOrEmpty()) {
                    action?.invoke(token)
                }
            }

            override fun onFailure(errorCode: String?, errorMsg: String?) {
                failAction?.invoke(errorMsg)
            }
        })
    }
}
