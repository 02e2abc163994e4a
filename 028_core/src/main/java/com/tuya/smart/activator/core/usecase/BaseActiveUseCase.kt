/*
 * Gives activation use cases two caches keyed by device id: one for limit reports and one for
 * success reports. The check methods add an entry and return true only the first time an id
 * appears, so callers can drop repeats. clearCache resets both caches between runs. checkErrorBean
 * builds an error bean from its arguments.
 */
package com.tuya.smart.activator.core.usecase

import android.text.TextUtils
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.usecase.contract.IDeviceActiveUseCase
import com.tuya.smart.sdk.bean.DeviceBean
import java.util.HashMap

abstract class BaseActiveUseCase : IDeviceActiveUseCase {

    var limitMap: HashMap<String, TyDeviceActiveLimitBean> = HashMap()
    var successMap: HashMap<String, DeviceBean> = HashMap()

    fun clearCache() {
        limitMap.clear()
        successMap.clear()
    }

    /**
     * Example: uuid "" and id "a1" use the key "a1"; the first call stores the bean and returns
     * true, and a repeat returns false.
     */
    fun checkLimitBean(limitBean: TyDeviceActiveLimitBean): Boolean {
        var id = limitBean.uuid
        if (TextUtils.isEmpty(id)) {
            id = limitBean.id
        }
        if (TextUtils.isEmpty(id)) {
            return false
        }
        if (limitMap.containsKey(id)) {
            return false
        }
        limitMap[id!!] = limitBean
        return true
    }

    /**
     * Caches nothing and performs no checks; it only fills a new bean. uuid defaults to null and
     * canRetry to false.
     */
    fun checkErrorBean(
        errorCode: String,
        errorMsg: String,
        mode: TyDeviceActiveModeEnum,
        uuid: String? = null,
        canRetry: Boolean = false
    ): TyDeviceActiveErrorBean {
        return TyDeviceActiveErrorBean().apply {
            this.errCode = errorCode
            this.errMsg = errorMsg
            this.mode = mode
            this.id = uuid
            this.canRetry = canRetry
        }
    }

    /**
     * Keyed by devId; a later bean with the same devId returns false and does not replace the
     * stored one.
     */
    fun checkSuccessBean(deviceBean: DeviceBean): Boolean {
        if (successMap.containsKey(deviceBean.devId)) {
            return false
        }
        successMap[deviceBean.devId] = deviceBean
        return true
    }
}
