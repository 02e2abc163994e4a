package com.tuya.smart.activator.core

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.callback.IDataCallBack
import com.tuya.smart.activator.core.api.callback.ILoopResultCallBack
import com.tuya.smart.activator.core.api.callback.IResultCallBack
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.usecase.business.TyDeviceActiveBusiness
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken
import com.tuya.smart.sdk.bean.DeviceBean

/**
 * What the activation modes share: pairing tokens, the home's devices that can relay a search, binding, resetting
 * and removing devices, and the poll of the devices that joined with a token.
 */
class TyDeviceCommonManager private constructor() {

    companion object {
        /** Categories of gateways: they relay searches for the devices of their network. */
        private val GATEWAY_CATEGORIES = setOf("wg", "wg2", "wgsxj")

        /** The poll asks every two seconds, at most this many times. */
        private const val LOOP_INTERVAL_MS = 2000L
        private const val LOOP_MAX_TIMES = 50

        @get:JvmName("sharedInstance")
        val instance: TyDeviceCommonManager by lazy { TyDeviceCommonManager() }

        @JvmStatic
        fun getInstance(): TyDeviceCommonManager = instance
    }

    private val mBusiness = TyDeviceActiveBusiness()
    private val mHandler = Handler(Looper.getMainLooper())

    private fun onlineDevices(homeId: Long): List<DeviceBean> =
        TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId).filter { it.isOnline == true }

    private fun isGateway(device: DeviceBean) = device.category in GATEWAY_CATEGORIES

    /** Online Wi-Fi devices of the home (not gateways, not sub-devices): each can relay a lightning search. */
    fun getLightningDeviceIds(homeId: Long): List<String> =
        onlineDevices(homeId).filter { !isGateway(it) && it.parentDevId.isNullOrEmpty() }.map { it.devId }

    /** Devices that can hand the home's Wi-Fi to new devices without a password: the same relays. */
    fun getFreePWDDeviceIds(homeId: Long): List<String> = getLightningDeviceIds(homeId)

    /** Online gateways of the home: they route new devices onto their network. */
    fun getGatewayRouterDeviceIds(homeId: Long): List<String> =
        onlineDevices(homeId).filter { isGateway(it) }.map { it.devId }

    fun getLightningRouterDeviceId(homeId: Long): List<String> = getGatewayRouterDeviceIds(homeId)

    fun removeSubDevice(devId: String) {
        TuyaHomeSdk.newDeviceInstance(devId).removeDevice(object : IResultCallback {
            override fun onSuccess() {}

            override fun onError(code: String?, error: String?) {}
        })
    }

    fun resetDevices(tokens: List<String>, devIds: List<String>) {
        mBusiness.resetDevices(tokens, devIds, null)
    }

    fun bindDeviceToHome(homeId: Long, devIds: List<String>, callBack: IResultCallBack) {
        mBusiness.bindDevicesToHome(homeId, devIds, object : Business.ResultListener<Boolean> {
            override fun onFailure(response: BusinessResponse, result: Boolean?, apiName: String?) {
                callBack.onError(response.errorCode, response.errorMsg)
            }

            override fun onSuccess(response: BusinessResponse, result: Boolean?, apiName: String?) {
                callBack.onSuccess()
            }
        })
    }

    fun getDeviceActiveTokenViaHomeId(homeId: Long, callBack: IDataCallBack<String>) {
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, object : ITuyaActivatorGetToken {
            override fun onSuccess(token: String) {
                callBack.onSuccess(token)
            }

            override fun onFailure(errorCode: String?, errorMsg: String?) {
                callBack.onError(errorCode ?: TyDeviceActiveErrorCode.GET_TOKEN_FAILURE.errorCode, errorMsg ?: "")
            }
        })
    }

    /** A token for the signed-in user's current home. */
    fun getDeviceActiveToken(callBack: IDataCallBack<String>) {
        val familyService = MicroServiceManager.getInstance()
            .findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
        val homeId = familyService?.currentHomeId ?: 0L
        getDeviceActiveTokenViaHomeId(homeId, callBack)
    }

    /**
     * Asks the cloud which devices joined with the token until some did (reported once), or until the poll gives
     * up; a failed request ends the poll with its error.
     */
    fun loopQueryActiveResultByToken(token: String, callBack: ILoopResultCallBack) {
        var times = 0
        val ask = object : Runnable {
            override fun run() {
                val self = this
                mBusiness.getDevicesByToken(token, object : Business.ResultListener<JSONObject> {
                    override fun onFailure(response: BusinessResponse, result: JSONObject?, apiName: String?) {
                        callBack.onFailure(response.errorCode, response.errorMsg)
                    }

                    override fun onSuccess(response: BusinessResponse, result: JSONObject?, apiName: String?) {
                        val success = result?.getJSONArray("successDevices")?.toJavaList(DeviceBean::class.java)
                        val limited = result?.getJSONArray("errorDevices")?.toJavaList(TyDeviceActiveLimitBean::class.java)
                        if (!success.isNullOrEmpty() || !limited.isNullOrEmpty()) {
                            callBack.onSuccessResult(success, limited)
                        } else if (++times < LOOP_MAX_TIMES) {
                            mHandler.postDelayed(self, LOOP_INTERVAL_MS)
                        } else {
                            callBack.onFailure(TyDeviceActiveErrorCode.TIMEOUT.errorCode, "no device joined with the token")
                        }
                    }
                })
            }
        }
        ask.run()
    }
}
