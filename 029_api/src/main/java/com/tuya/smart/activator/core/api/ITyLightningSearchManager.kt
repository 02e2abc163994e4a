/*
 * Manages a lightning-pairing search. startSearch takes the search contents and separate
 * server-side and device-side timeouts, and sends SearchDeviceInfoBean results to an
 * IDataResponse. cancelActive takes a list whose elements may be null.
 */
package com.tuya.smart.activator.core.api

import com.tuya.smart.activator.core.api.bean.SearchDeviceInfoBean
import com.tuya.smart.activator.core.api.callback.IDataResponse
import com.tuya.smart.home.sdk.bean.LightningSearchBean

interface ITyLightningSearchManager {

    /**
     * 开始闪电配网搜索
     *
     * @param devList 闪电配网的search content
     * @param serverTimeout 服务端查询的超时时间
     * @param clientTimeout 设备端查询的超时时间
     */
    fun startSearch(
        devList: List<String>,
        serverTimeout: Long,
        clientTimeout: Long,
        response: IDataResponse<SearchDeviceInfoBean>
    )

    /**
     * 闪电配网停止
     */
    fun stopSearch()

    /**
     * 闪电配网取消激活
     */
    fun cancelActive(lightningSearchBeanList: List<LightningSearchBean?>)

}
