/*
 * Serves as the activation service entry point. The three factory methods return a new manager
 * object on every call. The other methods pass their arguments unchanged to TyIpcQRCodeManager or
 * to the shared instance from TyDeviceCommonManager.getInstance(). Results from asynchronous
 * requests come back through the given callbacks, not through return values. The class is open, so
 * a subclass can replace any of these routes.
 */
package com.tuya.smart.activator.core

import com.tuya.smart.activator.core.api.ITyActiveManager
import com.tuya.smart.activator.core.api.ITyLightningSearchManager
import com.tuya.smart.activator.core.api.ITyLocalNetworkSearchManager
import com.tuya.smart.activator.core.api.TyDeviceActiveService
import com.tuya.smart.activator.core.api.callback.IDataCallBack
import com.tuya.smart.activator.core.api.callback.ILoopResultCallBack
import com.tuya.smart.activator.core.api.callback.IResultCallBack

open class TyDeviceActiveServiceImpl : TyDeviceActiveService() {

    /**
     * Every call returns a new manager. Each manager keeps its own current use case, so stopActive
     * on one manager does not stop activation started through another.
     */
    override fun newTyActiveManager(): ITyActiveManager {
        return TyDeviceActiveManager()
    }

    override fun newTyLightningSearchManager(): ITyLightningSearchManager {
        return TyLightningSearchManager()
    }

    override fun newTyLocalNetworkSearchManager(): ITyLocalNetworkSearchManager {
        return TyLocalNetworkSearchManager()
    }

    /**
     * The QR code URL is delivered to callBack; nothing is returned here.
     */
    override fun createIpcQRCodeUrl(ssid: String, pass: String, token: String, callBack: IDataCallBack<String>) {
        TyIpcQRCodeManager.createIpcQRCodeUrl(ssid, pass, token, callBack)
    }

    /**
     * Returns the id list as TyDeviceCommonManager gives it for this homeId, with no filtering or
     * copying here.
     */
    override fun getLightningDeviceList(homeId: Long): List<String> {
        return TyDeviceCommonManager.getInstance().getLightningDeviceIds(homeId)
    }

    override fun getFreePassDeviceList(homeId: Long): List<String> {
        return TyDeviceCommonManager.getInstance().getFreePWDDeviceIds(homeId)
    }

    override fun getGatewayRouterDeviceList(homeId: Long): List<String> {
        return TyDeviceCommonManager.getInstance().getGatewayRouterDeviceIds(homeId)
    }

    /**
     * Routes to getLightningRouterDeviceId on the shared manager.
     */
    override fun getLightningRouterDeviceList(homeId: Long): List<String> {
        return TyDeviceCommonManager.getInstance().getLightningRouterDeviceId(homeId)
    }

    override fun removeSubDevice(devId: String) {
        TyDeviceCommonManager.getInstance().removeSubDevice(devId)
    }

    /**
     * Both lists go to resetDevices unchanged. Any matching of tokens to devIds happens there.
     */
    override fun resetDevice(tokens: List<String>, devIds: List<String>) {
        TyDeviceCommonManager.getInstance().resetDevices(tokens, devIds)
    }

    override fun bindDeviceToHome(homeId: Long, devIds: List<String>, callBack: IResultCallBack) {
        TyDeviceCommonManager.getInstance().bindDeviceToHome(homeId, devIds, callBack)
    }

    /**
     * The token arrives asynchronously through callBack. getDeviceActiveToken below takes no home
     * id.
     */
    override fun getDeviceActiveTokenViaHomeId(homeId: Long, callBack: IDataCallBack<String>) {
        TyDeviceCommonManager.getInstance().getDeviceActiveTokenViaHomeId(homeId, callBack)
    }
    override fun getDeviceActiveToken(callBack: IDataCallBack<String>) {
        TyDeviceCommonManager.getInstance().getDeviceActiveToken(callBack)
    }

    /**
     * Polling by token runs in TyDeviceCommonManager, which reports through the loop callback.
     */
    override fun loopQueryActiveResultByToken(token: String, callBack: ILoopResultCallBack) {
        TyDeviceCommonManager.getInstance().loopQueryActiveResultByToken(token, callBack)
    }

}
