/*
 * Declares the entry point for device pairing: factories for pairing, lightning-search and
 * local-network-search managers, plus calls for QR-code links, per-home device lists, removal,
 * reset, binding, tokens and result polling. The list getters return their result directly, while
 * the other calls report through IDataCallBack, IResultCallBack or ILoopResultCallBack.
 * createIpcQRCodeUrl and loopQueryActiveResultByToken each take a token string, and both
 * getDeviceActiveToken variants deliver a String to their callback.
 */
package com.tuya.smart.activator.core.api

import com.tuya.smart.activator.core.api.callback.IDataCallBack
import com.tuya.smart.activator.core.api.callback.ILoopResultCallBack
import com.tuya.smart.activator.core.api.callback.IResultCallBack

/**
 * Implemented by TyDeviceActivator, which forwards every call, and by subclasses of
 * TyDeviceActiveService.
 */
interface ITyActivator {

    /**
     * 创建新的配网管理类
     */
    fun newTyActiveManager(): ITyActiveManager

    /**
     * 创建新的闪电配网管理类
     */
    fun newTyLightningSearchManager(): ITyLightningSearchManager

    /**
     * 创建新的本地局域网搜索的管理类
     */
    fun newTyLocalNetworkSearchManager(): ITyLocalNetworkSearchManager

    /**
     * 创建IPC二维码链接
     */
    fun createIpcQRCodeUrl(
        ssid: String,
        pass: String,
        token: String,
        callBack: IDataCallBack<String>
    )

    /**
     * 获得支持闪电配网列表
     */
    fun getLightningDeviceList(homeId: Long): List<String>

    /**
     * 获得免密配网设备列表
     */
    fun getFreePassDeviceList(homeId: Long): List<String>

    /**
     * 获得网关配网设备列表
     */
    fun getGatewayRouterDeviceList(homeId: Long): List<String>

    /**
     * 获得闪电配网的网关配网类型设备列表
     */
    fun getLightningRouterDeviceList(homeId: Long): List<String>

    /**
     * 删除子设备
     */
    fun removeSubDevice(devId: String)

    /**
     * 恢复出厂设置
     */
    fun resetDevice(tokens: List<String>, devIds: List<String>)

    /**
     * 批量绑定设备
     */
    fun bindDeviceToHome(homeId: Long, devIds: List<String>, callBack: IResultCallBack)

    /**
     * 创建配网token
     */
    fun getDeviceActiveTokenViaHomeId(homeId: Long, callBack: IDataCallBack<String>)

    /**
     * 创建配网token
     */
    fun getDeviceActiveToken(callBack: IDataCallBack<String>)

    /**
     * 根据配网token，循环查询配网结果
     */
    fun loopQueryActiveResultByToken(token: String, callBack: ILoopResultCallBack)

}
