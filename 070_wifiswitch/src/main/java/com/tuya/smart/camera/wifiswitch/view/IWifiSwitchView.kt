/*
 * Receives the parsed list of Wi-Fi networks a view should display.
 */
package com.tuya.smart.camera.wifiswitch.view

import com.tuya.smart.camera.wifiswitch.bean.WifiValueBean

interface IWifiSwitchView {
    /**
     * 更新数据
     * @param list 数据
     */
    fun updateList(list: MutableList<WifiValueBean>)
}
