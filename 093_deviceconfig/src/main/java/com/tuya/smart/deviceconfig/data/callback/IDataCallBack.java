package com.tuya.smart.deviceconfig.data.callback;

/**
 * T is the success payload type. The bind models pass a device id String.
 */
public interface IDataCallBack<T> {

    /**
     * 网络请求成功回调
     *
     * @param result 返回上层数据
     */
    void onSuccess(T result);

    /**
     * 网络请求失败回调
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    void onError(String errorCode, String errorMsg);

}
