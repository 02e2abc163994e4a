/*
 * Pairs a device over Bluetooth and hands it Wi-Fi credentials. start checks that the uuid and
 * ssid are present, gets a token by home id when the builder has none, and then calls active,
 * which passes ssid, password and token to the BLE manager's config. Every outcome goes to
 * builder.listener as success, limited or error. start and stop share currentBleUuid and
 * tokenCallback, so stop can drop a token request still in flight and stop the BLE config for that
 * uuid.
 */
package com.tuya.smart.activator.core.usecase

import android.text.TextUtils
import com.tuya.smart.activator.core.TyDeviceCommonManager
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.callback.IDataCallBack
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.android.ble.api.ConfigErrorBean
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.bean.DeviceBean

class BleWifiDeviceActiveUseCase : BaseActiveUseCase() {

    companion object {
        private const val SSID = "ssid"

        private const val PASSWORD = "password"

        private const val TOKEN = "token"
    }


    /**
     * Set by start and never cleared. Error beans carry it, and stop uses it to know which BLE
     * config to stop.
     */
    private var currentBleUuid: String? = null

    /**
     * The token request still waiting for its answer; cleared by stop() so a late token starts nothing.
     */
    private var tokenCallback: IDataCallBack<String>? = null

    override fun start(builder: TyDeviceActiveBuilder) {
        currentBleUuid = builder.uuid
        // uuid and ssid must both be non-empty. If either is missing, INVALID_PARAMETER is
        // reported without a uuid.
        if (!TextUtils.isEmpty(currentBleUuid) && !TextUtils.isEmpty(builder.ssid)) {
            // A null password becomes an empty string, so the PASSWORD entry in active's map is
            // never null.
            if (builder.password == null) builder.password = ""
            if (TextUtils.isEmpty(builder.token)) {
                val callback = object : IDataCallBack<String> {
                    override fun onSuccess(result: String) {
                        // The identity check also drops answers from an earlier start whose
                        // callback a later start has replaced.
                        if (tokenCallback !== this) return
                        tokenCallback = null
                        builder.token = result;
                        active(builder)
                    }

                    override fun onError(errorCode: String, errorMessage: String) {
                        // A token failure is reported as GET_TOKEN_FAILURE with the server's
                        // message. No BLE config is started.
                        builder.listener.onActiveError(checkErrorBean(TyDeviceActiveErrorCode.GET_TOKEN_FAILURE.errorCode, errorMessage, TyDeviceActiveModeEnum.BLE_WIFI, currentBleUuid))
                    }
                }
                tokenCallback = callback
                TyDeviceCommonManager.getInstance().getDeviceActiveTokenViaHomeId(builder.homeId, callback)
            } else {
                active(builder)
            }
        } else {
            builder.listener.onActiveError(checkErrorBean(TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "", TyDeviceActiveModeEnum.BLE_WIFI))
        }
    }

    /**
     * Runs only once builder.token is filled in, either as given or as fetched by start.
     */
    internal fun active(builder: TyDeviceActiveBuilder) {
        var params = HashMap<String, Any?>()
        params.put(SSID, builder.ssid)
        params.put(PASSWORD, builder.password)
        params.put(TOKEN, builder.token)

        TuyaHomeSdk.getBleManager().startBleConfig(builder.homeId, builder.uuid, params, object : ITuyaBleConfigListener {
            override fun onSuccess(deviceBean: DeviceBean) {
                builder.listener.onActiveSuccess(deviceBean)
            }

            override fun onFail(code: String, msg: String, handle: Any?) {
                var limitBean: ConfigErrorBean? = null
                if (handle is ConfigErrorBean) {
                    limitBean = handle
                }
                // Only these two codes, and only when handle is a ConfigErrorBean, count as
                // limited. Any other failure becomes an error.
                if (limitBean != null && (TextUtils.equals(limitBean.errorCode, "DEVICE_ALREADY_BIND")
                                || TextUtils.equals(limitBean.errorCode, "GUEST_NOT_SUPPORT_STRONG_BIND"))) {
                    val respBean = TyDeviceActiveLimitBean().apply {
                        errorCode = limitBean.errorCode
                        errorMsg = limitBean.errorMsg
                        iconUrl = limitBean.iconUrl
                        id = limitBean.devId
                        name = limitBean.name
                        uuid = builder.uuid
                        mode = TyDeviceActiveModeEnum.BLE_WIFI
                    }
                    builder.listener.onActiveLimited(respBean)
                } else {
                    var isCanRetry = false;
                    // The error is marked retryable only for a wrong Wi-Fi password.
                    if (TextUtils.equals(code, TyDeviceActiveErrorCode.WIFI_PASSWORD_ERROR.errorCode)) {
                        isCanRetry = true
                    }
                    builder.listener.onActiveError(checkErrorBean(code, msg, TyDeviceActiveModeEnum.BLE_WIFI, currentBleUuid, isCanRetry))
                }
            }

        })
    }

    override fun stop() {
        tokenCallback = null
        // An empty uuid means no BLE config was ever started, so there is nothing to stop.
        if (!TextUtils.isEmpty(currentBleUuid)) {
            TuyaHomeSdk.getBleManager().stopBleConfig(currentBleUuid)
        }
    }
}
