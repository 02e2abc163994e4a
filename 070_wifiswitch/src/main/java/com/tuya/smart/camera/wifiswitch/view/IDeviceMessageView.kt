package com.tuya.smart.camera.wifiswitch.view

import com.tuya.smart.camera.wifiswitch.bean.WifiValueBean

/**
 * Callbacks for the device information screen.
 */
interface IDeviceMessageView {
    /**
     * 弹窗
     */
    fun showErrorDialog()

    /**
     * 数据变化
     */
    fun updateText(bean: WifiValueBean)

    /**
     * The camera did not answer in time
     */
    fun timeOut()
}
