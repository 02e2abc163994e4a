/*
 * Gives callers one ITyActivator to use. Every method passes its arguments unchanged to a
 * TyDeviceActiveService and returns that service's result, so all behaviour and callback timing
 * come from the service. The service is built by createDeviceActiveService on first use, and that
 * same instance then serves every later call.
 */
package com.tuya.smart.activator.core.api

import com.tuya.smart.activator.core.api.callback.IDataCallBack
import com.tuya.smart.activator.core.api.callback.ILoopResultCallBack
import com.tuya.smart.activator.core.api.callback.IResultCallBack

/**
 * As a Kotlin object this is a single instance per process, and its only state is the lazily built
 * service.
 */
object TyDeviceActivator : ITyActivator {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build the service
     * once; if createDeviceActiveService throws, the value stays unset and the next access tries
     * again.
     */
    private val mTyDeviceActiveService: TyDeviceActiveService by lazy { createDeviceActiveService() }

    /**
     * The service decides whether each call yields a distinct manager; this layer adds no caching.
     */
    override fun newTyActiveManager(): ITyActiveManager {
        return mTyDeviceActiveService.newTyActiveManager()
    }

    override fun newTyLightningSearchManager(): ITyLightningSearchManager {
        return mTyDeviceActiveService.newTyLightningSearchManager()
    }

    override fun newTyLocalNetworkSearchManager(): ITyLocalNetworkSearchManager {
        return mTyDeviceActiveService.newTyLocalNetworkSearchManager()
    }


    override fun createIpcQRCodeUrl(
        ssid: String,
        pass: String,
        token: String,
        callBack: IDataCallBack<String>
    ) {
        mTyDeviceActiveService.createIpcQRCodeUrl(ssid, pass, token, callBack)
    }

    /**
     * The list comes straight from the service, and no copying or filtering is done here.
     */
    override fun getLightningDeviceList(homeId: Long): List<String> {
        return mTyDeviceActiveService.getLightningDeviceList(homeId)
    }

    override fun getFreePassDeviceList(homeId: Long): List<String> {
        return mTyDeviceActiveService.getFreePassDeviceList(homeId)
    }

    override fun getGatewayRouterDeviceList(homeId: Long): List<String> {
        return mTyDeviceActiveService.getGatewayRouterDeviceList(homeId)
    }

    override fun getLightningRouterDeviceList(homeId: Long): List<String> {
        return mTyDeviceActiveService.getLightningRouterDeviceList(homeId)
    }

    override fun removeSubDevice(devId: String) {
        mTyDeviceActiveService.removeSubDevice(devId)
    }

    override fun resetDevice(tokens: List<String>, devIds: List<String>) {
        mTyDeviceActiveService.resetDevice(tokens, devIds)
    }

    override fun bindDeviceToHome(homeId: Long, devIds: List<String>, callBack: IResultCallBack) {
        mTyDeviceActiveService.bindDeviceToHome(homeId, devIds, callBack)
    }

    override fun getDeviceActiveTokenViaHomeId(homeId: Long, callBack: IDataCallBack<String>) {
        mTyDeviceActiveService.getDeviceActiveTokenViaHomeId(homeId, callBack)
    }

    override fun getDeviceActiveToken(callBack: IDataCallBack<String>) {
        mTyDeviceActiveService.getDeviceActiveToken(callBack)
    }

    /**
     * No per-token state is kept here; every poll request is handed to the service as is.
     */
    override fun loopQueryActiveResultByToken(token: String, callBack: ILoopResultCallBack) {
        mTyDeviceActiveService.loopQueryActiveResultByToken(token, callBack)
    }
}
