/*
 * Declares the screen callbacks for a camera's AP-mode setup: initial and mode-specific states,
 * start or stop results, loading indicators, Wi-Fi connection progress, a sync dialog and the
 * final result.
 */
package com.tuya.smart.ipc.ap.view

/**
 * Implementers must accept null for the ssid and info parameters, while the sync dialog's ssid and
 * pwd are non-null.
 */
interface ICameraAPView {

    /**
     * 显示初始态UI
     */
    fun showUnDeviceStatus()

    /**
     * 当设备处于UN_AP_MODE状态时，显示UI
     * @param ssid        设备热点名称
     */
    fun showDeviceUnAPModel(ssid: String?)

    /**
     * 当设备处于AP_MODE状态时，显示UI
     */
    fun showDeviceAPModel()

    /**
     * 设备转化AP模式成功
     */
    fun showStartDeviceAPModelSuccess()

    /**
     * 设备转化AP模式失败
     */
    fun showStartDeviceAPModelFail()

    /**
     * 取消AP模式成功
     */
    fun showStopDeviceAPModelSuccess()

    /**
     * 取消AP模式失败
     */
    fun showStopDeviceAPModelFail()

    /**
     * 显示加载动画
     */
    fun showLoading()

    /**
     * 隐藏加载动画
     */
    fun hideLoading()

    /**
     * 完成AP配网流程
     */
    fun setFinishResult(info: String?)

    /**
     * 显示连接WI-FI进度条
     */
    fun showWifiLoading(info: String?)

    /**
     * 显示sync弹窗
     */
    fun showAPSyncTimeDialog(ssid: String, pwd: String)

}
