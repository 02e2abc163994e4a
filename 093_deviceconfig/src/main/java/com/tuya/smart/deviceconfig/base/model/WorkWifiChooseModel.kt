/*
 * Provides two asynchronous lookups for the Wi-Fi selection step: an activator token for a home id
 * fixed at first use, and the help link from the user service's common config. Each result is
 * delivered through an optional callback.
 */
package com.tuya.smart.deviceconfig.base.model

import com.tuya.smart.android.user.api.ICommonConfigCallback
import com.tuya.smart.android.user.bean.CommonConfigBean
import com.tuya.smart.deviceconfig.constant.ConfigConstant
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken

class WorkWifiChooseModel {

    /**
     * Read from ConfigConstant once, on the first token request, so this instance does not see
     * later changes to the home id.
     */
    private val mHomeId: Long by lazy {
        ConfigConstant.getHomeId()
    }

    /**
     * 获取网络配网认证token
     *
     * @param action token回调
     */
    fun getDevConfigToken(action: ((String) -> Unit)? = null, failAction: ((String?) -> Unit)? = null) {
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(mHomeId, object : ITuyaActivatorGetToken {
            override fun onSuccess(token: String?) {
                // Null or empty tokens reach neither callback.
                if (!token.isNullOrEmpty()) {
                    action?.invoke(token)
                }
            }

            override fun onFailure(errorCode: String?, errorMsg: String?) {
                failAction?.invoke(errorMsg)
            }
        })
    }

    /**
     * 该方法的获取是放在common相关接口里
     */
    fun getExplainUrl(action: ((String) -> Unit)? = null) {
        TuyaHomeSdk.getUserInstance().getCommonServices(object : ICommonConfigCallback {
            override fun onSuccess(configBean: CommonConfigBean?) {
                // A null config or an error reply leaves action uncalled, so the caller gets
                // neither a link nor an error.
                if (configBean == null) {
                    return
                }
                action?.invoke(configBean.router_help)
            }

            override fun onError(code: String, error: String) {
            }
        })
    }
}
