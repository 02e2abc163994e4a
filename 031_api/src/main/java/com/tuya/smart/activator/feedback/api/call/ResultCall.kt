/*
 * Generic callback that receives either a typed result or an error message with a code.
 */
package com.tuya.smart.activator.feedback.api.call

/**
 * 结果回调
 */
interface ResultCall<T> {

    fun onSuccess(result: T)

    fun onError(errorMessage: String, errorCode: String)

}
