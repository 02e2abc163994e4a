/*
 * Connects the multi-camera page's view to CameraMutliPanelModel. The constructor reads the
 * sub-device ids, camera id and home id from the launching intent and gives the model this
 * presenter's handler. The model then reports results as messages, and handleMessage turns them
 * into view updates. Click methods check storage or microphone permission before calling the
 * model. Focus and page changes go to the model first and the view is redrawn afterwards.
 */
package com.tuya.smart.ipc.camera.multipanel.presenter

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message
import android.text.TextUtils
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.base.utils.UrlRouterUtils
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P
import com.tuya.smart.camera.utils.IPCCameraUtils
import com.tuya.smart.camera.utils.permission.PermissionChecker
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.ipc.camera.multipanel.R
import com.tuya.smart.ipc.camera.multipanel.bean.MutilCamera
import com.tuya.smart.ipc.camera.multipanel.model.CameraMutliPanelModel
import com.tuya.smart.ipc.camera.multipanel.view.ICameraMutliView
import com.syteno.stencil.utils.CheckPermissionUtils

class CameraMutliPanelPresenter(context: Context?, intent: Intent, private var mView: ICameraMutliView) : BasePresenter(context) {
    private var mContext: Context? = context
    private var mModel: CameraMutliPanelModel

    init {
        val subDeviceIds = intent.getStringArrayListExtra("subDeviceIds")
        val mDevId = intent.getStringExtra("extra_camera_uuid")
        // A missing homeId falls back to 0.
        val mHomeId = intent.getLongExtra("homeId", 0)
        // mHandler comes from BasePresenter, and every handleMessage case below depends on the
        // model posting to it.
        mModel = CameraMutliPanelModel(mContext, mHomeId,subDeviceIds,mDevId,mHandler)
    }

    fun getCameraDevices(): List<MutilCamera> {
        return mModel.getCameraList()
    }

    fun renewCameraDevices(viewType: Int): MutableList<MutilCamera>? {
        return mModel.getExistCameraMultiDevices(viewType)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            3104 -> mView.initDataSuccess()
            // arg1 of 0 enables the preview tab, and any other value disables it.
            10001 -> if (msg.arg1 == 0) {
                mView.isEnabledPreViewTab(true)
            } else {
                mView.isEnabledPreViewTab(false)
            }
            2023 -> mView.talkOver()
            10003 -> handleSleep(msg)
            10002 -> mView.isEnabledPreViewTab(false)
            // On success obj must be the mute value as an Int; on failure a toast is shown and the
            // mute view is reset with no value.
            2024 -> if (msg.arg1 == 0) {
                mView.muteView(msg.obj as Int)
            } else {
                mView.showToast(R.string.fail)
                mView.muteView()
            }
            // On success obj must be the saved image path as a String.
            2017 -> if (msg.arg1 == 0) {
                mView.showSnapShotView(msg.obj as String, mContext?.getString(R.string.ipc_screenshot_saved_tips_android))
            } else {
                mView.showToast(R.string.fail)
            }
            2018 -> handleRecordFail()
            2019 -> handleRecordBegin()
            2020 -> handleRecordOver(msg)
        }
        // Every message, handled or not, is also passed on to the base handler.
        return super.handleMessage(msg)
    }

    /**
     * msg.obj is compared with each camera's devId in list order, and every matching index is
     * reported, so a duplicated id marks more than one cell as sleeping.
     */
    private fun handleSleep(msg: Message) {
        val devId = msg.obj
        val deviceList = mModel.getCameraList()
        val size = deviceList.size
        for (i in 0 until size) {
            if (deviceList[i].devId == devId) {
                mView.sleepStatus(i)
            }
        }
    }

    private fun handleRecordFail() {
        mView.stopRecordRefresh()
        mView.showToast(R.string.fail)
        // Re-enables the other control buttons that handleRecordBegin disabled.
        mView.otherControllerBtnEableByRecordState(true)
    }

    private fun handleRecordBegin() {
        mView.startRecordRefresh()
        mView.otherControllerBtnEableByRecordState(false)
    }

    private fun handleRecordOver(msg: Message) {
        mView.stopRecordRefresh()
        mView.otherControllerBtnEableByRecordState(true)
        // arg1 of 0 means the clip was saved and obj holds its path; any other value shows the
        // record-failed message.
        if (msg.arg1 == 0) {
            mView.showSnapShotView(msg.obj as String,mContext?.resources?.getString(
                R.string.ipc_video_saved_tips_android))
        } else {
            mView.showToast(R.string.ipc_errmsg_record_failed)
        }
    }

    fun stopVideoRecord() {
        mModel.stopRecordLocalMp4(true)
    }

    /**
     * When storage permission is not yet granted, nothing else happens on this click. It expects
     * the model to report a non-null recording state.
     */
    fun recordMp4Click() {
        if (PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            if (mModel.isRecording!!) {
                mModel.stopRecordLocalMp4(true)
            } else {
                // The file path is derived from the currently focused device's id.
                val videoPath = IPCCameraUtils.recordPath(getCurrentDevId())
                mModel.startRecordLocalMp4(videoPath)
            }
        }
    }

    fun isRecording(): Boolean? {
        return mModel.isRecording
    }

    fun isPreview() {
        if (mModel.currentCameraDevice!=null){
            mView.updateTabLayout(mModel.currentCameraDevice?.isPreview!!)
        }
    }

    fun getCurrentFocusPostion():Int?{
        return mModel.currentFocusPostion
    }

    fun getCurrentDevId():String?{
        return mModel.currentCameraDevice?.devId
    }

    fun changeLastFocusMultiCamera() {
        mModel.changeLastFocusMultiCamera()
    }

    /**
     * Returns false when position is already focused, and then only refreshes the tab layout.
     * Otherwise it moves focus, updates the title, redraws the old and new cells, resets the
     * operation controls and returns true. position must be non-null whenever it differs from the
     * current focus.
     */
    fun changeFocusNvrCamera(position: Int?): Boolean {
        //切换设备前
        val currentPosition = mModel.currentFocusPostion
        if (currentPosition == position) {
            if (mModel.currentCameraDevice!=null) {
                mView.updateTabLayout(mModel.currentCameraDevice?.isPreview!!)
            }
            return false
        }
        //修改焦点设备
        mModel.setFocusMutliCamera(position)
        //修改标题,不修改底部tab切换状态
        mModel.currentCameraDevice?.deviceBean?.name?.let { mView.updateTitleName(it) }
        //修改布局样式
        val lastPosition = mModel.lastFocusPostion
        mView.updateMutliCameraGridViewByItem(lastPosition, position!!)
        //重置界面
        mView.resetOperationView()
        if (mModel.currentCameraDevice!=null) {
            mView.updateTabLayout(mModel.currentCameraDevice?.isPreview!!)
        }
        return true
    }

    fun changeCameraByPage(page: Int,spanRow: Int) {
        if (spanRow == 1){
            // In one-per-page layout, page is an item index converted to a four-camera page, so
            // index 5 gives page 5/4+1 = 2.
            val newPage = page / 4 + 1
            // Disconnecting runs before the update; any spanRow other than 1 or 2 changes nothing.
            mModel.disconnectCurrentPageCamera(newPage)
            mModel.updateCurrentPageCameraList(newPage)
        }else if (spanRow == 2){
            mModel.disconnectCurrentPageCamera(page)
            mModel.updateCurrentPageCameraList(page)
        }
    }

    fun getMutliDeviceId(position: Int): Boolean {
        // Returns true when the model has no id for the position, whether null or empty.
        return TextUtils.isEmpty(mModel.getMutliDeviceId(position))
    }

    /**
     * 设置静音
     */
    fun setMuteClick(){
        mModel.setMute()
    }

    /**
     * 截图
     */
    fun snapshotClick(){
        if (PermissionChecker.requestPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            mModel.snapshot()
        }
    }

    /**
     * 设置对讲
     */
    fun talkClick(){
        // A second click while talking stops the talk. The cast requires mContext to be an
        // Activity.
        if (mModel.isTalking() == true){
            mModel.stopTalk(true)
        }else if (CheckPermissionUtils(mContext as Activity).hasPermission(Manifest.permission.RECORD_AUDIO) ) {
            mModel.startTalk()
            var mute = mModel.getMute()
            // When the reported mute value is 0 it is set to 1 in LIVE mode; a null value is left
            // untouched.
            if (mute != null && mute == 0) {
                mute = 1
                mModel.setMute(ICameraP2P.PLAYMODE.LIVE, mute)
            }
        } else {
            // Without microphone permission this only asks for it, under request code 11, so the
            // user has to click again.
            PermissionChecker.requestPermission(mContext, Manifest.permission.RECORD_AUDIO, 11, R.string.pps_open_recording)
        }
    }

    fun stopTalkClick() {
        if (mModel.isTalking() == true) {
            mModel.stopTalk(true)
        }
    }

    fun setPointDirection(direction: PTZDirection) {
        mModel.startPtz(direction = direction)
    }

    fun setFocus(value: CameraFocus) {
        mModel.setFocus(value)
    }

    fun stopFocus() {
        mModel.stopFocus()
    }

    fun isSupportPtz(): Boolean? {
        return mModel.issupportPtz()
    }

    fun isSupportFocus(): Boolean? {
        return mModel.issupportFocus()
    }

    fun stopPTZ() {
        mModel.stopPtz()
    }

    fun onPause() {
        // Queued model messages are dropped before the stop calls, so earlier results no longer
        // reach the view.
        mHandler?.removeCallbacksAndMessages(null)
        mModel.stopTalk(true)
        mModel.stopRecordLocalMp4(true)
        mModel.setMute(ICameraP2P.PLAYMODE.LIVE,1)
        // Talk, recording and sound are stopped before the page's cameras are disconnected.
        mModel.disconnectCurrentPageCamera(0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The base presenter is torn down first, and then the model.
        mModel.onDestroy()
    }

    fun gotoCameraPanel(position: Int) {
        val devId = mModel.getCameraDeviceId(position)
        val deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
        // An id the SDK does not know leaves the user on this page; otherwise it routes by the
        // device's uiType and uiName.
        if (deviceBean != null) {
            val uiType = deviceBean.uiType
            val uiName = deviceBean.uiName
            UrlRouterUtils.gotoCameraTypeActivity(mContext, devId, uiType, uiName)
        }
    }
}
