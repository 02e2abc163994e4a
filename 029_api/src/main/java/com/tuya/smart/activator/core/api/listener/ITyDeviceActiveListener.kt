/*
 * Receives progress events from one pairing run: device found, device bound, activation success or
 * error, and reaching the device limit. Device ids arrive as strings and results arrive as beans.
 */
package com.tuya.smart.activator.core.api.listener

import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.sdk.bean.DeviceBean

interface ITyDeviceActiveListener {
    /**
     * 当发现设备
     */
    fun onFind(devId: String)

    /**
     * 绑定成功
     */
    fun onBind(devId: String)

    /**
     * 激活设备成功
     */
    fun onActiveSuccess(deviceBean: DeviceBean)

    /**
     * 激活失败
     */
    fun onActiveError(errorBean: TyDeviceActiveErrorBean)


    /**
     * 当设备达到数量上限
     */
    fun onActiveLimited(limitBean: TyDeviceActiveLimitBean)

}
