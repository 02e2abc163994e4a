/*
 * Plays a cloud-stored camera video and downloads it for sharing through the inherited cloudVideo
 * object. Every result is reported as a message that MessageUtil builds and that is sent to the
 * inherited mHandler, never as a return value; most callbacks pass 0 as the second argument on
 * success and 1 on failure. Play, pause, resume and stop callbacks update playState, which
 * isPlaying and getPlayState read, and the download callbacks set the downloading flag. Progress
 * messages arrive only after onResume has registered the frame listener. Every call on cloudVideo
 * is skipped when it is null, and then this class sends no message.
 */
package com.tuya.smart.ipc.messagecenter.model

import android.content.Context
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.camera.base.utils.MessageUtil
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack
import com.tuya.smart.camera.utils.IPCCameraUtils
import com.tuya.smart.camera.utils.MD5Utils
import com.tuya.smart.ipc.messagecenter.utils.ShareUtil
import java.nio.ByteBuffer
import java.util.HashMap

class CameraVideoPlayModel(ctx: Context, deviceId: String, handler: SafeHandler): BaseMediaPlayerModel(ctx, deviceId, handler), ICameraVideoPlayModel {

    /**
     * The code here sets PLAYING, PAUSED, STOP, ERROR and COMPLETED, while IDLE is only the
     * starting value and is never assigned again.
     */
    enum class CloudPlayState {
        STATE_PLAYING, STATE_PAUSED, STATE_STOP, STATE_ERROR, STATE_COMPLETED, STATE_IDLE
    }

    private var playState = CloudPlayState.STATE_IDLE
    /**
     * Turns true only when a download start succeeds, and turns false when the start fails, when
     * the download finishes either way, or when a cancel ends either way.
     */
    private var downloading = false
    /**
     * Frame listener that onResume registers; for each YUV frame it lets the superclass handle the
     * frame, then posts a payload map that holds only that frame's progress and duration values.
     */
    private val listener = object : AbsP2pCameraListener() {

        override fun onReceiveFrameYUVData(
            sessionId: Int, y: ByteBuffer?, u: ByteBuffer?, v: ByteBuffer?,
            width: Int, height: Int, nFrameRate: Int, nIsKeyFrame: Int,
            timestamp: Long, nProgress: Long, nDuration: Long, camera: Any?
        ) {
            super.onReceiveFrameYUVData(sessionId, y, u, v, width, height, nFrameRate, nIsKeyFrame, timestamp, nProgress, nDuration, camera)
            val map = HashMap<String, Any>(2).apply {
                put("progress", nProgress)
                put("duration", nDuration)
            }
            mHandler.sendMessage(MessageUtil.getMessage(10100, 0, map))
        }
    }

    /**
     * Does nothing without cloudVideo; otherwise it hands the monitor to generateCloudCameraView.
     */
    override fun generateMonitor(monitor: IRegistorIOTCListener) {
        if (cloudVideo == null) {
            return
        }
        cloudVideo!!.generateCloudCameraView(monitor)
    }

    override fun playVideo(videoUrl: String, startTime: Int, encryptKey: String) {
        if (cloudVideo == null) {
            return
        }
        // Two callbacks are passed. The first reports whether playback started, setting PLAYING or
        // ERROR. The second sets COMPLETED or ERROR and closes audio before posting the same
        // message code that stopVideo uses.
        cloudVideo!!.playVideo(videoUrl, startTime, encryptKey, object: OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                playState = CloudPlayState.STATE_PLAYING
                mHandler.sendMessage(MessageUtil.getMessage(10101, 0))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                playState = CloudPlayState.STATE_ERROR
                mHandler.sendMessage(MessageUtil.getMessage(10101, 1))
            }
        }, object: OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                playState = CloudPlayState.STATE_COMPLETED
                cloudVideo!!.audioClose()
                mHandler.sendMessage(MessageUtil.getMessage(10104, 0))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                playState = CloudPlayState.STATE_ERROR
                cloudVideo!!.audioClose()
                mHandler.sendMessage(MessageUtil.getMessage(10104, 1))
            }
        })
    }

    override fun pauseVideo() {
        if (cloudVideo == null) {
            return
        }
        cloudVideo!!.pauseVideo(object: OperationCallBack{
            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                playState = CloudPlayState.STATE_PAUSED
                mHandler.sendMessage(MessageUtil.getMessage(10102, 0))
            }

            // A failed pause leaves playState unchanged, so isPlaying keeps reporting the earlier
            // state.
            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                mHandler.sendMessage(MessageUtil.getMessage(10102, 1))
            }
        })
    }

    override fun resumeVideo() {
        if (cloudVideo == null) {
            return
        }
        cloudVideo!!.resumeVideo(object: OperationCallBack{
            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                playState = CloudPlayState.STATE_PLAYING
                mHandler.sendMessage(MessageUtil.getMessage(10103, 0))
            }

            // A failed resume likewise leaves playState as it was.
            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                mHandler.sendMessage(MessageUtil.getMessage(10103, 1))
            }
        })
    }

    override fun stopVideo() {
        if (cloudVideo == null) {
            return
        }
        cloudVideo!!.stopVideo(object: OperationCallBack{
            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                playState = CloudPlayState.STATE_STOP
                mHandler.sendMessage(MessageUtil.getMessage(10104, 0))
            }

            // On failure playState keeps its previous value, for example PLAYING.
            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                mHandler.sendMessage(MessageUtil.getMessage(10104, 1))
            }
        })
    }

    /**
     * True only in PLAYING; PAUSED, COMPLETED, STOP, ERROR and IDLE all count as not playing.
     */
    override fun isPlaying(): Boolean {
        return playState == CloudPlayState.STATE_PLAYING
    }

    /**
     * Never actually returns null here, because playState is non-null and starts at IDLE.
     */
    override fun getPlayState(): CloudPlayState? {
        return playState
    }

    /**
     * Mute changes go through setCloudVideoMute and do not touch playState.
     */
    override fun playVideoVoice() {
        setCloudVideoMute(0)
    }

    override fun stopVideoVoice() {
        setCloudVideoMute(1)
    }

    override fun onResume() {
        if (cloudVideo != null) {
            cloudVideo!!.registorOnP2PCameraListener(listener)
        }
    }

    /**
     * On success the data string from the callback is attached as the message payload; a failure
     * carries no payload.
     */
    private fun setCloudVideoMute(voiceMode: Int/*0有声  1静音*/) {
        if (cloudVideo == null) {
            return
        }
        cloudVideo!!.setCloudVideoMute(voiceMode, object: OperationDelegateCallBack{
            override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                mHandler.sendMessage(MessageUtil.getMessage(10105, 0, data))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                mHandler.sendMessage(MessageUtil.getMessage(10105, 1))
            }
        })
    }

    override fun shareVideo(playUrl: String, encryptKey: String?) {
        // The cache name is the MD5 of the URL cut at its last '?', plus .mp4. For example,
        // h/a.mp4?t=1 and h/a.mp4?t=2 both hash h/a.mp4 and so get one cached file name.
        val fileName = MD5Utils.str2md5(if (playUrl.contains("?")) playUrl.substring(0, playUrl.lastIndexOf('?')) else playUrl) + ".mp4"
        // ShareUtil receives a lambda with a cacheCallback; the download writes fileName under
        // IPCCameraUtils.CACHE_PATH, and only the finish-success path calls cacheCallback.onSuc().
        ShareUtil.shareCameraMedia(mContext, fileName, { cacheCallback ->
            cloudVideo?.startVideoMessageDownload(playUrl, encryptKey, IPCCameraUtils.CACHE_PATH, fileName, null, object : OperationCallBack {
                // This first callback reports the download start, and it is the only place where
                // downloading turns true.
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?, devId: Any?) {
                    L.d("CameraVideoActivity", "startVideoMessageDownload begin")
                    downloading = true
                    mHandler.sendMessage(MessageUtil.getMessage(10106, 0))
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, devId: Any?) {
                    L.e("CameraVideoActivity", "startVideoMessageDownload onFailure $errCode")
                    downloading = false
                    mHandler.sendMessage(MessageUtil.getMessage(10106, 1, errCode))
                }
            }, object : ProgressCallBack {
                // Posts each progress pos value as the message payload.
                override fun onProgress(sessionId: Int, requestId: Int, pos: Int, devId: Any?) {
                    mHandler.sendMessage(MessageUtil.getMessage(10107, 0, pos))
                }
            }, object : OperationCallBack {
                // The finish callback clears downloading and posts the message before the cache
                // callback runs.
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?, devId: Any?) {
                    L.d("CameraVideoActivity", "startVideoMessageDownload finish onSuccess")
                    downloading = false
                    mHandler.sendMessage(MessageUtil.getMessage(10108, 0))
                    cacheCallback.onSuc()
                }

                // A failed finish posts the error code but does not call the cache callback.
                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, devId: Any?) {
                    L.e("CameraVideoActivity", "startVideoMessageDownload finish onFailure $errCode")
                    downloading = false
                    mHandler.sendMessage(MessageUtil.getMessage(10108, 1, errCode))
                }
            })
        }, false)
    }

    /**
     * Uses a safe call, so with no cloudVideo nothing happens and downloading keeps its value.
     */
    override fun cancelDownload() {
        cloudVideo?.cancelCloudDataDownload(object: OperationCallBack{

            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, devId: Any?) {
                L.d("CameraVideoActivity", "cancelCloudDataDownload onSuccess")
                downloading = false
                mHandler.sendMessage(MessageUtil.getMessage(10109, 0))
            }

            // Both outcomes clear downloading, so isDownloading reports false even when the cancel
            // itself failed.
            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, devId: Any?) {
                L.d("CameraVideoActivity", "cancelCloudDataDownload onFailure")
                downloading = false
                mHandler.sendMessage(MessageUtil.getMessage(10109, 1, errCode))
            }
        })
    }

    override fun isDownloading(): Boolean {
        return downloading
    }

}
