/*
 * Activates one BLE device, chosen by builder.uuid, through the SDK BLE manager. Success, bind
 * limits and other failures are each passed to the builder's listener. The uuid saved in
 * currentBleUuid at start is what stop() uses to cancel the configuration, so start must run first
 * for stop to have any effect.
 */
package com.tuya.smart.activator.core.usecase

import android.text.TextUtils
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.android.ble.api.ConfigErrorBean
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.bean.DeviceBean

class SingleBleDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Set at the start of every start() call, even when the uuid is empty. In that case stop()
     * then does nothing.
     */
    var currentBleUuid: String? = null

    override fun start(builder: TyDeviceActiveBuilder) {
        currentBleUuid = builder.uuid
        if (TextUtils.isEmpty(currentBleUuid)) {
            builder.listener.onActiveError(
                checkErrorBean(
                    TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    TyDeviceActiveModeEnum.SINGLE_BLE
                )
            )
            return
        }
        TuyaHomeSdk.getBleManager()
            .startBleConfig(builder.homeId, builder.uuid, null, object : ITuyaBleConfigListener {
                override fun onSuccess(deviceBean: DeviceBean) {
                    builder.listener.onActiveSuccess(deviceBean)
                }

                override fun onFail(code: String, msg: String, handle: Any?) {
                    // A null handle, or one of another type, falls through to the generic error
                    // path.
                    val limitBean = handle as? ConfigErrorBean
                    // Only the codes "DEVICE_ALREADY_BIND" and "GUEST_NOT_SUPPORT_STRONG_BIND"
                    // become a limited report. Any other code goes to onActiveError, even when a
                    // ConfigErrorBean is present.
                    if (limitBean != null && (TextUtils.equals(
                            limitBean.errorCode,
                            "DEVICE_ALREADY_BIND"
                        ) || TextUtils.equals(limitBean.errorCode, "GUEST_NOT_SUPPORT_STRONG_BIND"))
                    ) {
                        val respBean = TyDeviceActiveLimitBean()
                        respBean.setErrorCode(limitBean.errorCode);
                        respBean.setErrorMsg(limitBean.errorMsg);
                        respBean.setIconUrl(limitBean.iconUrl);
                        respBean.setId(limitBean.devId);
                        respBean.setName(limitBean.name);
                        // The uuid comes from the builder, while the other fields are copied from
                        // the SDK's error bean.
                        respBean.setUuid(builder.uuid)
                        respBean.mode = TyDeviceActiveModeEnum.SINGLE_BLE
                        builder.listener.onActiveLimited(respBean)
                    } else {
                        // Unlike the invalid-parameter path, this error carries the device uuid as
                        // an extra argument.
                        builder.listener.onActiveError(
                            checkErrorBean(
                                code,
                                msg,
                                TyDeviceActiveModeEnum.SINGLE_BLE,
                                currentBleUuid
                            )
                        )
                    }

                }
            })
    }

    override fun stop() {
        // Skips the SDK call when start never stored a uuid.
        if (!TextUtils.isEmpty(currentBleUuid)) {
            TuyaHomeSdk.getBleManager().stopBleConfig(currentBleUuid)
        }
    }
}
