/*
 * Backs a multi-camera panel that shows cameras in pages of four and sends every control action to
 * whichever camera has focus. On construction it subscribes to the event bus and builds the camera
 * list on an IO thread, from either the home's devices or a gateway's sub-device ids. It pads that
 * list to a multiple of four and swaps slots 1 and 2 of each page, then signals the handler on the
 * main thread. Recording, mute, snapshot, talk, PTZ and focus calls all go through
 * mCurrentFocusCameraDevice and report their outcome as handler messages. onDestroy unregisters,
 * releases every camera off the main thread and disposes the init subscription.
 */
package com.tuya.smart.ipc.camera.multipanel.model

import android.annotation.SuppressLint
import android.content.Context

import com.tuya.smart.android.base.TuyaSmartSdk
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.camera.base.utils.FamilyManagerUtils
import com.tuya.smart.camera.base.utils.MessageUtil
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection
import com.tuya.smart.camera.ipccamerasdk.IPCTuyaP2PCamera
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P
import com.tuya.smart.camera.utils.IPCCameraUtils
import com.tuya.smart.camera.utils.event.CameraNotifyEvent
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel
import com.tuya.smart.camera.utils.thread.UPThreadPoolManager
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.ipc.camera.multipanel.bean.MutilCamera
import com.tuya.smart.sdk.bean.DeviceBean

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Collections

class CameraMutliPanelModel(ctx: Context?, homeId: Long, subDeviceIds: List<String>?,
                                 devId: String?, handler: SafeHandler?) : BaseModel(ctx, handler),
    IMutliPanelModel, CameraNotifyEvent {

    private var mSubDeviceIds: List<String>? = null
    private var mDevId: String? = null

    /**
     * Ordered list of every slot the panel shows, including empty padding slots. Focus and paging
     * positions index into it after the per-page swap.
     */
    private var mMultiCameraList = mutableListOf<MutilCamera>()
    /**
     * Padding slots added by initCameraList, kept apart so getExistCameraMultiDevices can remove
     * them and put them back.
     */
    private val mreNewMultiCameraList = mutableListOf<MutilCamera>()

    /**
     * Cameras of the page last chosen by updateCurrentPageCameraList; disconnectCurrentPageCamera
     * deinits exactly these.
     */
    private val mPreviewCameraList= mutableListOf<MutilCamera>()

    /**
     * Camera that receives all control calls; it stays null until initCameraList picks one.
     */
    private var mCurrentFocusCameraDevice: MutilCamera? = null

    private var mHomeId : Long = 0
    /**
     * Previous focus position, saved by setFocusMutliCamera before it overwrites currentPosition.
     */
    private var lastPosition = 0
    private var currentPosition = 0

    /**
     * True when the list was built from sub-device ids rather than from the home's device list.
     */
    private var isIPCGateWay = false

    /**
     * Holds the init subscription so onDestroy can dispose it.
     */
    private val mCompositeDisposable = CompositeDisposable()

    init {
        mSubDeviceIds=subDeviceIds
        mDevId=devId
        mHomeId=homeId
        // onDestroy unregisters this model, so the two calls must stay paired.
        TuyaSmartSdk.getEventBus().register(this)
        // Runs asynchronously, so the camera list is empty right after construction until message
        // 3104 reaches the handler.
        initData()
    }

    @SuppressLint("CheckResult")
    fun initData() {
        // Builds the list on an IO thread and posts 3104 on the main thread when done. If
        // initCameraList throws, the error is only printed, onNext never runs and 3104 is not
        // sent.
        val initData = Observable.create(ObservableOnSubscribe<String> { emitter ->
            try {
                initCameraList()
                emitter.onNext("init data Success")
            } catch (error: Exception) {
                error.printStackTrace()
            }
        }).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe { mHandler.sendEmptyMessage(3104) }
        mCompositeDisposable.add(initData)
    }


    override fun getCameraList():  MutableList<MutilCamera>{
        return mMultiCameraList
    }

    /**
     * Pages are 1-based and hold four slots. Page 2 collects indices 4 to 7, because index / 4 + 1
     * equals 2 only for those. A page past the end leaves the preview list empty.
     */
    override fun updateCurrentPageCameraList(page: Int){
        mPreviewCameraList.clear()
        for (index in mMultiCameraList.indices) {
            if ((index / 4 + 1) == page) {
                mPreviewCameraList.add(mMultiCameraList[index])
            }
        }
    }

    /**
     * Acts on the cameras chosen by the last updateCurrentPageCameraList call, not on the page
     * argument, so that call has to come first.
     */
    override fun disconnectCurrentPageCamera(page: Int){
        for (index in mPreviewCameraList.indices) {
                mPreviewCameraList[index].deinit()
        }
    }

    /**
     * Mirrors the swap of slots 1 and 2 inside each page. A position at offset 1 moves to offset 2
     * and back, so 5 becomes 6 and 6 becomes 5; other offsets stay.
     */
    override fun changeLastFocusMultiCamera (){
        when (currentPosition % 4) {
        1-> currentPosition+=1
        2-> currentPosition-=1
    }
    }

    private fun initCameraList(): MutableList<MutilCamera> {
        // With no sub-device ids, cameras come from the home's device list; otherwise each id
        // becomes one slot.
        if (mSubDeviceIds.isNullOrEmpty()) {
            isIPCGateWay=false
                // NOTE: 走普通ipc流程,多摄像头切换
            if (mHomeId == 0L){
                mHomeId = FamilyManagerUtils.getCurrentHomeId()
            }
            val homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(mHomeId)
                val devList = homeBean?.deviceList
                if (devList != null && 0 < devList.size) {
                    for (i in 0 until devList.size) {
                        val deviceBean = devList[i]
                        // Only devices whose product category is "sp" become cameras. channelId is
                        // the device's index in the full home device list, not its index among the
                        // cameras.
                        if ("sp" == deviceBean?.productBean?.category) {
                            mMultiCameraList.add(MutilCamera().apply {
                                this.deviceBean = deviceBean
                                this.channelId=i
                            })
                        }
                    }
                }

                if (mMultiCameraList.size == 0) {
                    return mMultiCameraList
                }
                // Ordering follows MutilCamera's own comparison and happens before padding and
                // swapping.
                mMultiCameraList.sort()
        } else {
            isIPCGateWay=true
            // Each id becomes one slot in the given order, even when no device bean is found for
            // it. channelId is its index in the id list.
            for (i in 0 until mSubDeviceIds?.size!!) {
                val deviceBean: DeviceBean? = TuyaHomeSdk.getDataInstance().getDeviceBean(mSubDeviceIds!![i])
                    mMultiCameraList.add(MutilCamera().apply {
                        this.deviceBean = deviceBean
                        this.channelId=i
                })
            }

            if (mMultiCameraList.size == 0) {
                return mMultiCameraList
            }
        }

        // pad the list with empty slots up to a multiple of four
        val vacancyDeviceNum = 4-mMultiCameraList.size%4
        // A full last page gives 4 - 0 = 4, which means no padding. With 6 cameras, 4 - 2 = 2
        // empty slots are added to reach 8.
        if (vacancyDeviceNum!=4){
        for (i in 1..vacancyDeviceNum){
            mreNewMultiCameraList.add(MutilCamera().apply {
                   // Every padding slot gets the same desplayOrder, the camera count before
                   // padding; with the 6 cameras above, both slots get 6.
                   this.desplayOrder=mMultiCameraList.size
            })
        }
        mMultiCameraList.addAll(mreNewMultiCameraList)
        }

        // Runs after padding so every page has four slots to swap within.
        sortMultiCameraShow(3,2)

        // Focus is picked after the swap, so currentPosition is an index into the reordered list.
        if (isIPCGateWay){
            mCurrentFocusCameraDevice=mMultiCameraList.get(0)
            currentPosition=0
        }else{
            if (mMultiCameraList.size>0){
                for (i in 0 until mMultiCameraList.size) {
                    // With no device id, the first slot is focused and currentPosition keeps its
                    // value of 0. With an id, the first case-sensitive match wins. If nothing
                    // matches, no camera is focused.
                    if (mDevId==null ){
                        mCurrentFocusCameraDevice=mMultiCameraList.get(0)
                        break
                    }else if (mDevId.equals(mMultiCameraList.get(i).devId,false)){
                        mCurrentFocusCameraDevice=mMultiCameraList.get(i)
                        currentPosition=i
                        break
                    }
                }
            }
        }
        mCurrentFocusCameraDevice?.isFocused=true
        return mMultiCameraList
    }


    // swaps two slots inside every page of four
    private fun sortMultiCameraShow(s1:Int,s2:Int) {
        // For page i the swap touches indices i*4 - s1 and i*4 - s2, so (3,2) on page 2 swaps
        // indices 5 and 6. A swap is its own inverse, so calling with (2,3) restores the order.
        // Pages are counted as size / 4, so a partial last page is left alone.
        for (i in 1..(mMultiCameraList.size/4)) {
            Collections.swap(mMultiCameraList, i * 4 - s1, i * 4 - s2)
        }
    }

    /**
     * A null or out-of-range position gives an empty string here, while getCameraDeviceId returns
     * null in the same case.
     */
    override fun getMutliDeviceId(position: Int?): String? {
        if (position==null || mMultiCameraList.size <= position || position<0){
            return ""
        }
        return  mMultiCameraList.get(position).devId
    }

    override val currentCameraDevice: MutilCamera? get() {
        return mCurrentFocusCameraDevice
    }


    /**
     * Rounds up: 6 slots give 6 / 4 + 1 = 2 pages, and 8 slots give 2.
     */
    override val viewPageCount: Int get() {
        return if (mMultiCameraList.size%4==0){
            mMultiCameraList.size/4
        }else{
            mMultiCameraList.size/4+1
        }
    }

    override val lastFocusPostion: Int get() {
        return lastPosition
    }

    override val currentFocusPostion: Int get() {
        return currentPosition
    }

    override fun getCurrentCameraDeviceName(): String {
        return mCurrentFocusCameraDevice?.getDeviceBean()?.name!!
    }

    /**
     * viewType 2 first undoes the per-page swap while the list still has full pages, then drops
     * the padding slots. Any other value re-adds the padding at the end and swaps again. This
     * order matters because the swap indices assume pages of four.
     */
    override fun getExistCameraMultiDevices(viewType: Int): MutableList<MutilCamera>? {
        if (viewType == 2){
            sortMultiCameraShow(2,3)
            mMultiCameraList.removeAll(mreNewMultiCameraList)
        }else{
            mMultiCameraList.addAll(mreNewMultiCameraList)
            sortMultiCameraShow(3,2)
        }
        return mMultiCameraList
    }

    /**
     * Before the new camera is chosen, the old focus camera is unfocused, gets muteValue 1 and has
     * its operation reset. currentPosition takes the new value even when it is out of range, but
     * the device changes only for in-range positions.
     */
    override fun setFocusMutliCamera(position: Int?) {
        lastPosition=currentPosition
        currentPosition=position!!
        mCurrentFocusCameraDevice?.isFocused=false

        mCurrentFocusCameraDevice?.muteValue = 1
        mCurrentFocusCameraDevice?.resetOperation()

        if (position < mMultiCameraList.size && position >= 0) {
            mCurrentFocusCameraDevice=mMultiCameraList.get(position)
            mCurrentFocusCameraDevice?.isFocused=true
        }
    }

    override val isRecording: Boolean? get() {
        return mCurrentFocusCameraDevice?.isRecording
    }


    /**
     * Does nothing unless the focused camera is recording. Both outcomes clear isRecording. 2020
     * is sent only when isCallback is true, with arg 0 and the data on success, or arg 1 on
     * failure.
     */
    override fun stopRecordLocalMp4(isCallback: Boolean) {
        if (mCurrentFocusCameraDevice?.isRecording == true) {
            mCurrentFocusCameraDevice?.getCameraP2P()
                ?.stopRecordLocalMp4(object : OperationDelegateCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                        mCurrentFocusCameraDevice?.isRecording  = false
                        if (isCallback) {
                            mHandler.sendMessage(
                                MessageUtil.getMessage(2020, 0, data)
                            )
                        }
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        mCurrentFocusCameraDevice?.isRecording = false
                        if (isCallback) {
                            mHandler.sendMessage(
                                MessageUtil.getMessage(
                                    2020,
                                    1
                                )
                            )
                        }
                    }
                })
        }
    }


    /**
     * The file name is the current time in milliseconds. Success marks the camera as recording and
     * sends 2019; failure clears the flag and sends 2018.
     */
    override fun startRecordLocalMp4(videoPath: String) {
        val fileName = System.currentTimeMillis().toString()
        mCurrentFocusCameraDevice?.getCameraP2P()
            ?.startRecordLocalMp4(videoPath, fileName, mContext, object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                    mCurrentFocusCameraDevice?.isRecording = true
                    mHandler.sendEmptyMessage(2019)
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    mCurrentFocusCameraDevice?.isRecording = false
                    mHandler.sendEmptyMessage(2018)
                }
            })
    }


    override fun setMute() {
        // Toggles the value: a stored 1 requests 0, and anything else, including null, requests 1.
        var muteValue = if ((mCurrentFocusCameraDevice?.muteValue == 1)) 0 else 1
        mCurrentFocusCameraDevice?.getCameraP2P()?.setMute(ICameraP2P.PLAYMODE.LIVE, muteValue,
            object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                    // The value parsed from the reply is stored and reported, not the requested
                    // one.
                    muteValue = data.toInt()
                    mCurrentFocusCameraDevice?.muteValue = muteValue
                    mHandler.sendMessage(
                        MessageUtil.getMessage(
                            2024,
                            0,
                            muteValue
                        )
                    )
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    mHandler.sendMessage(
                        MessageUtil.getMessage(
                            2024,
                            1
                        )
                    )
                }
            });
    }

    override fun setMute(playmode: ICameraP2P.PLAYMODE?, mute: Int?) {
        // A null mute skips the call entirely, so no 2024 message follows.
        mute?.let{
            mCurrentFocusCameraDevice?.getCameraP2P()?.setMute(playmode, mute,
                object : OperationDelegateCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                        val muteValue = data.toInt()
                        mCurrentFocusCameraDevice?.muteValue = muteValue
                        mHandler.sendMessage(
                            MessageUtil.getMessage(
                                2024,
                                0,
                                muteValue
                            )
                        )
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        mHandler.sendMessage(
                            MessageUtil.getMessage(
                                2024,
                                1
                            )
                        )
                    }
                });
        }

    }


    override fun getMute(): Int? {
        return mCurrentFocusCameraDevice?.muteValue
    }

    override fun snapshot() {
        // The photo path is derived from the focused device id. 2017 carries arg 0 and the data on
        // success, or arg 1 on failure.
        val photoPath = IPCCameraUtils.recordSnapshotPath(mCurrentFocusCameraDevice?.devId)
        mCurrentFocusCameraDevice?.getCameraP2P()?.snapshot(photoPath,mContext,  ICameraP2P.PLAYMODE.LIVE, object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                mHandler.sendMessage(MessageUtil.getMessage(2017, 0, data))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                mHandler.sendMessage(MessageUtil.getMessage(2017, 1))
            }
        });
    }

    override fun startTalk() {
        // 2022 is sent on success and 2021 on failure.
        mCurrentFocusCameraDevice?.getCameraP2P()?.startAudioTalk(object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {

                mHandler.sendEmptyMessage(2022)
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                mHandler.sendEmptyMessage(2021)
            }
        });
    }

    override fun isTalking(): Boolean? {
        return mCurrentFocusCameraDevice?.getCameraP2P()?.isTalking()
    }

    override fun stopTalk(isCallback: Boolean) {
        // Messages are sent only when isCallback is true: 2023 on success, or 2021, the same code
        // startTalk uses on failure.
        mCurrentFocusCameraDevice?.getCameraP2P()?.stopAudioTalk(object : OperationDelegateCallBack {
        override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
            if (isCallback){
                mHandler.sendEmptyMessage(2023)
            }
        }

        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
            if (isCallback) {
                mHandler.sendEmptyMessage(2021)
            }
        }
    });
    }


    /**
     * PTZ and focus calls go straight to the focused camera; with no focused camera they do
     * nothing.
     */
    override fun startPtz(direction: PTZDirection) {
        mCurrentFocusCameraDevice?.startPtz(direction)
    }


    override fun stopPtz() {
        mCurrentFocusCameraDevice?.stopPtz()
    }

    override fun setFocus(value: CameraFocus) {
        mCurrentFocusCameraDevice?.setFocus(value)
    }

    override fun stopFocus() {
        mCurrentFocusCameraDevice?.stopFocus()
    }

    override fun getCameraDeviceId(position: Int?): String? {
        // A null position throws here because of the non-null assertion.
        if (position!! >= 0 && position < mMultiCameraList.size) {
            return mMultiCameraList[position].getDevId()
        }
        return null
    }

    override fun issupportFocus(): Boolean? {
        return mCurrentFocusCameraDevice?.isSupportFocus
    }

    override fun issupportPtz(): Boolean? {
        return  mCurrentFocusCameraDevice?.isSupportPTZ
    }

    /**
     * Turns bus events into handler messages. An NVR preview start becomes 10001, with arg 0 when
     * status is 1 and arg 1 otherwise. A connect stop becomes 10002 carrying the event object. Any
     * sleep event becomes 10003 carrying the device id. Other actions are ignored.
     */
    override fun onEventMainThread(event: CameraNotifyModel?) {
        when (event?.action) {
            CameraNotifyModel.ACTION.NVR_PREVIEW -> {
                if ((event?.subAction == CameraNotifyModel.SUB_ACTION.START)) {
                    if (event?.status == 1) {
                        mHandler.sendMessage(
                            MessageUtil.getMessage(
                                10001,
                                0
                            )
                        )
                    } else {
                        mHandler.sendMessage(
                            MessageUtil.getMessage(
                                10001,
                                1
                            )
                        )
                    }
                }
            }
            CameraNotifyModel.ACTION.CONNECT -> {
                if (event?.subAction == CameraNotifyModel.SUB_ACTION.STOP) {
                    mHandler.sendMessage(
                        MessageUtil.getMessage(
                            10002,
                            event?.obj
                        )
                    )
                }
            }
            CameraNotifyModel.ACTION.SLEEP -> {
                mHandler.sendMessage(
                    MessageUtil.getMessage(
                        10003,
                        event?.devId
                    )
                )
            }
            else -> {
            }
        }
    }


    override fun destroyCameras(){
        //拿出子线程操作
        UPThreadPoolManager.getInstance().execute(object:Runnable{
            override fun run() {
                releaseAllCameras()
            }
        })
    }

    private fun releaseAllCameras() {
        try {
            // Each camera is torn down in a fixed order: deinit, disconnect, destroy, then remove
            // listener. An exception ends the loop early, but the list is cleared anyway.
            for (camera in mMultiCameraList) {
                camera.deinit()
                camera.disconnect(null)
                camera.destroyCamera()
                camera.removeOnP2PCameraListener()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mMultiCameraList.clear()
    }

    override fun onDestroy() {
        // Unregisters first so no more events arrive. It then releases every camera and all
        // modules on a pool thread, and disposes the init subscription.
        TuyaSmartSdk.getEventBus().unregister(this)
        UPThreadPoolManager.getInstance().execute(object:Runnable{
            override fun run() {
                releaseAllCameras()
                IPCTuyaP2PCamera.deAllModule()
            }
        })
        mCompositeDisposable.dispose()
    }

}
