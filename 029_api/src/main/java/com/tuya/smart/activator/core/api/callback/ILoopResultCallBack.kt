/*
 * Receives the outcome of polling by token: either success and limit device lists, or an error
 * code and message.
 */
package com.tuya.smart.activator.core.api.callback

import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.sdk.bean.DeviceBean

/**
 * 循环查询配网结果回调
 */
interface ILoopResultCallBack {
    /**
     * Either list may be null, so implementations must check both lists before reading them.
     */
    fun onSuccessResult(
        successDeviceList: List<DeviceBean>?,
        limitDeviceList: List<TyDeviceActiveLimitBean>?
    )

    /**
     * 失败回调
     */
    fun onFailure(errorCode: String, errorMsg: String)
}
