package com.tuya.smart.ipc.camera.multipanel.model

import com.tuya.smart.camera.devicecontrol.mode.CameraFocus
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P
import com.tuya.smart.ipc.camera.multipanel.bean.MutilCamera

/**
 * Declares what a multi-camera panel model offers its presenter. It pages cameras in and out by
 * page number and tracks the focused camera together with the previously focused one. It also runs
 * live actions on the focused camera: mute, snapshot, talk, local MP4 recording, PTZ and focus.
 * Several positions are nullable Int and several queries return nullable Boolean or Int, so
 * callers have to handle null themselves.
 */
interface IMutliPanelModel {
    fun getCameraList(): List<MutilCamera>
    fun updateCurrentPageCameraList(page: Int)
    fun disconnectCurrentPageCamera(page: Int)
    val currentCameraDevice: MutilCamera?
    val lastFocusPostion: Int
    /**
     * The presenter reads lastFocusPostion together with this value to redraw both the old and the
     * new focused cell.
     */
    val currentFocusPostion: Int
    val viewPageCount: Int
    val isRecording: Boolean?
    fun stopRecordLocalMp4(isCallback: Boolean)
    fun startRecordLocalMp4(videoPath: String)
    fun setMute()
    fun setMute(playmode: ICameraP2P.PLAYMODE?, mute: Int?)
    fun getMute(): Int?
    fun snapshot()
    fun startTalk()
    fun setFocus(value: CameraFocus)
    fun stopFocus()
    fun stopPtz()
    fun startPtz(direction: PTZDirection)
    fun stopTalk(isCallback: Boolean)
    fun getMutliDeviceId(position: Int?): String?
    fun setFocusMutliCamera(position: Int?)
    fun isTalking(): Boolean?
    fun destroyCameras()
    fun changeLastFocusMultiCamera()
    fun getExistCameraMultiDevices(viewType: Int): MutableList<MutilCamera>?
    fun getCurrentCameraDeviceName(): String
    fun getCameraDeviceId(position: Int?): String?
    fun issupportFocus(): Boolean?
    fun issupportPtz(): Boolean?
}
