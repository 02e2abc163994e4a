/*
 * Callbacks for the start, success, failure and timeout of a Wi-Fi link.
 */
package com.tuya.smart.camera.wifiswitch.view

interface IWifiLinkingView {
    /**
     * 对接成功
     */
    fun linkSuccess()

    /**
     * 对接开始
     */
    fun startLink()

    /**
     * 对接失败
     */
    fun linkFail()

    /**
     * 超时
     */
    fun overTime()
}
