/*
 * Forwards device-reset requests to a lazily created ConfigBusiness and destroys that object along
 * with the model.
 */
package com.tuya.smart.deviceconfig.auto.model

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness

class ScanConfigDeviceModel(ctx: Context, handler: SafeHandler) : BaseModel(ctx, handler) {

    private val mBusiness by lazy {
        ConfigBusiness()
    }

    /**
     * Reading mBusiness here creates the ConfigBusiness if it was never used, only so it can be
     * destroyed.
     */
    override fun onDestroy() {
        mBusiness.onDestroy()
    }

    /**
     * 重置设备
     */
    fun resetDevice(tokens: List<String>, devList: List<String>) {
        mBusiness.resetDevice(tokens, devList)
    }
}
