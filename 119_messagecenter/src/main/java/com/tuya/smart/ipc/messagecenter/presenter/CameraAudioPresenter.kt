/*
 * Plays an encrypted audio message attached to a camera message and deletes that message.
 * CameraAudioModel does the work and reports each result through mHandler to handleMessage.
 * handleMessage updates isPlaying and isPlayEnd and tells the view what to show. playPauseAudio
 * reads those two flags to choose between restarting, pausing and resuming. Lifecycle calls are
 * passed on to the model: onPause also pauses playback, and onDestroy stops playback before
 * destroying the model.
 */
package com.tuya.smart.ipc.messagecenter.presenter

import android.content.Context
import android.os.Message
import com.tuya.smart.camera.base.presenter.BaseCameraPresenter
import com.tuya.smart.ipc.messagecenter.model.CameraAudioModel
import com.tuya.smart.ipc.messagecenter.model.ICameraAudioModel
import com.tuya.smart.ipc.messagecenter.view.ICameraAudioView

/***
 * @param view view层接口
 * @param devId 设备ID
 */
class CameraAudioPresenter(context: Context, devId: String, view: ICameraAudioView, url: String, encryptKey: String) :
        BaseCameraPresenter(context) {
    private var mView: ICameraAudioView? = view
    private var isPlaying = false
    /**
     * This starts false, so the first playPauseAudio call goes to resumeAudio; a fresh start from
     * the beginning comes only from message 10099 or from seekTo.
     */
    private var isPlayEnd = false
    private var mUrl: String? = url
    private var mEncryptKey: String? = encryptKey
    private var model: ICameraAudioModel? = null

    init {
        // The model gets mHandler, so its play, pause, resume, progress and delete results arrive
        // in handleMessage.
        model = CameraAudioModel(context, devId, mHandler)
    }

    /***
     * 播放声音文件
     * @param audioUrl 声音文件地址
     * @param encryptKey 声音加密秘钥
     */
    private fun playAudio(audioUrl: String, encryptKey: String) {
        model?.playAudio(audioUrl, encryptKey)
    }

    /***
     * 播放或暂停声音文件
     * @param audioUrl 声音文件地址
     * @param encryptKey 声音加密秘钥
     */
    fun playPauseAudio(audioUrl: String, encryptKey: String) {
        // Once playback has ended, the given url and key start it again from the beginning;
        // otherwise the call toggles, pausing while playing and resuming while paused.
        if (isPlayEnd) playAudio(audioUrl, encryptKey)
        else {
            if (isPlaying) pauseAudio()
            else resumeAudio()
        }
    }

    /***
     * 暂停播放声音
     */
    private fun pauseAudio() {
        model?.pauseAudio()
    }

    /***
     * 恢复播放声音
     */
    private fun resumeAudio() {
        model?.resumeAudio()
    }

    /***
     * 停止播放声音
     */
    private fun stopAudio() {
        model?.stopAudio()
    }

    /***
     * activity的生命周期
     */
    override fun onResume() {
        model?.onResume()
    }

    /***
     * activity的生命周期
     */
    override fun onPause() {
        model?.onPause()
        pauseAudio()
    }

    /***
     * activity的生命周期
     */
    override fun onDestroy() {
        super.onDestroy()
        // The stop request is sent while the model still exists; model.onDestroy runs last.
        stopAudio()
        model?.onDestroy()
    }

    /***
     * 删除消息
     */
    fun deleteMessage(id: String?) {
        if (null != id) model?.deleteMessage(id)
    }

    fun seekTo(progress: Int) {
        // This restarts playback at the given progress, using the url and key passed to the
        // constructor; if either is null the call does nothing.
        if (null != mUrl && null != mEncryptKey) {
            model?.playAudio(mUrl!!, mEncryptKey!!, progress)
        }
    }


    /***
     * 处理消息,更新UI
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // 播放结果
            11001 -> {
                // Only arg1 0 counts as a successful start; a non-zero result clears isPlaying but
                // leaves isPlayEnd as it was.
                if (msg.arg1 == 0) {
                    isPlayEnd = false
                    isPlaying = true
                    mView?.showAudioPlaying()
                } else {
                    isPlaying = false
                    mView?.showAudioPause()
                }
            }
            // 暂停结果
            11002 -> if (msg.arg1 == 0) {
                // A failed pause (non-zero arg1) changes no state.
                isPlaying = false
                mView?.showAudioPause()
            }
            // 恢复播放结果
            11003 -> if (msg.arg1 == 0) {
                isPlayEnd = false
                isPlaying = true
                mView?.showAudioPlaying()
            }
            // 播放结束
            10104 -> {
                // Both flags are set whatever arg1 holds, so the next playPauseAudio restarts
                // playback; only arg1 0 also calls model.onStopAudio.
                isPlayEnd = true
                isPlaying = false
                if (msg.arg1 == 0) {
                    model?.onStopAudio()
                    mView?.showAudioPause()
                } else {
                    mView?.showAudioPause()
                }
            }
            // 播放进度
            10100 -> mView?.updatePlayProgress(msg.obj as Map<String, Long>)
            // 删除结果
            11005 -> {
                if (msg.arg1 == 0) {
                    //成功删除
                    mView?.finishActivity()
                }
            }

            // 使用已有的地址和秘钥开始播放
            10099 -> {
                if (null != mUrl && null != mEncryptKey) {
                    playAudio(mUrl!!, mEncryptKey!!)
                }
            }
            else -> {
            }
        }
        // The base handler still sees every message after the local handling.
        return super.handleMessage(msg)
    }
}
