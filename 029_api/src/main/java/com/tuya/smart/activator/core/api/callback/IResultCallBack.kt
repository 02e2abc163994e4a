/*
 * Reports completion with no payload, or failure with a string code and message.
 */
package com.tuya.smart.activator.core.api.callback

interface IResultCallBack {
    /**
     * 成功
     */
    fun onSuccess()

    /**
     * 失败
     */
    fun onError(errorCode: String, errorMessage: String)
}
