/*
 * Starts and stops a local-network device search, with results typed as SearchDeviceInfoBean going
 * to the given IDataResponse.
 */
package com.tuya.smart.activator.core.api

import com.tuya.smart.activator.core.api.bean.SearchDeviceInfoBean
import com.tuya.smart.activator.core.api.callback.IDataResponse

interface ITyLocalNetworkSearchManager {
    /**
     * 开始局域网搜索设备
     */
    fun startSearch(response: IDataResponse<SearchDeviceInfoBean>)

    /**
     * 停止局域网搜索设备
     */
    fun stopSearch()
}
