package com.tuya.smart.activator.core.api.callback

/**
 * errorCode is a String, the same type as TyDeviceActiveErrorCode.errorCode.
 */
interface IDataCallBack<T> {
    /**
     * 成功
     */
    fun onSuccess(result: T)

    /**
     * 失败
     *
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    fun onError(errorCode: String, errorMessage: String)

}
