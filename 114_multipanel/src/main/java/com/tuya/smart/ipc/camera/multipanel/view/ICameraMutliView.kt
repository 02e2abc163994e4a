package com.tuya.smart.ipc.camera.multipanel.view

/**
 * UI callbacks for this panel. The two muteView overloads do opposite things: passing a value
 * shows the mute icon, and the no-argument call hides it. updateMutliCameraGridViewByItem receives
 * both the previous and current positions so both items can be refreshed.
 */
interface ICameraMutliView {
    /**
     * 显示抓拍成功的view
     *
     * @param picPath 本地路径
     * @param tip     提示
     */
    fun showSnapShotView(picPath: String?, tip: String?)

    /**
     * 显示Toast
     */
    fun showToast(operationStr: Int)

    /**
     * 静音图标显示
     *
     * @param muteValue 静音值
     */
    fun muteView(muteValue: Int)

    /**
     * 静音图标隐藏
     */
    fun muteView()

    /**
     * talkback  end
     */
    fun talkOver()

    /**
     * 开始录像刷新界面
     */
    fun startRecordRefresh()

    /**
     * 停止录像刷新界面
     */
    fun stopRecordRefresh()

    /**
     * 休眠状态展示
     */
    fun sleepStatus(position: Int)

    /**
     * 根据录像状态设置其他操作按钮是否可用
     *
     * @param isEnable 是否可用
     */
    fun otherControllerBtnEableByRecordState(isEnable: Boolean)

    /**
     * 设置预览Tab是否可用
     */
    fun isEnabledPreViewTab(isEnable: Boolean)

    /**
     * 初始化数据成功回调
     */
    fun initDataSuccess()

    /**
     * 更新联动视频最后点击后的变化
     *
     * @param lastpostion 上次点击的位置
     * @param position    当前点击的位置
     */
    fun updateMutliCameraGridViewByItem(lastpostion: Int, position: Int)

    /**
     * 更新底部Tablayout
     */
    fun updateTabLayout(isEnable: Boolean)

    /**
     * 重置操作视图
     */
    fun resetOperationView()

    /**
     * 更新标题
     */
    fun updateTitleName(name: String)

    /**
     * 启用休眠模式
     */
    fun enableSleep()
}
