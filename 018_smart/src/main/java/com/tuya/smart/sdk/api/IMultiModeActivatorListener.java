package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * handle is an untyped Object, so callers must cast it themselves.
 */
public interface IMultiModeActivatorListener {

    /**
     * 配网激活成功
     *
     * @param deviceBean
     */
    void onSuccess(DeviceBean deviceBean);

    /**
     * 配网激活失败
     *
     * @param error
     * @param message
     * @param handle
     */
    void onFailure(int error, String message, Object handle);

}
