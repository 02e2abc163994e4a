/*
 * Plays message audio through the inherited cloud player and reports each operation as a handler
 * message: 11001 from playAudio's first callback, 10104 from its second, 11002 for pause, 11003
 * for resume, 11004 for stop and 10100 for position updates. A P2P listener, registered in
 * onResume, saves the latest position into mProgress and mDuration, and the two-argument playAudio
 * restarts from that saved position. onStopAudio clears it so the next playback starts from 0.
 * Each operation callback passes 0 with the data on success and 1 with the error code on failure.
 */
package com.tuya.smart.ipc.messagecenter.model

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.camera.base.utils.MessageUtil
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack
import java.util.HashMap

class CameraAudioModel(ctx: Context?, devId: String, handler: SafeHandler?) :
    BaseMediaPlayerModel(
        ctx, devId, handler
    ), ICameraAudioModel {

    companion object {
        const val TAG = "CameraAudioModel"
    }

    /**
     * Registered in onResume and removed by the base onPause, so position is tracked only between
     * those calls.
     */
    private val listener = object : AbsP2pCameraListener() {
        override fun onReceiveAudioBufferData(
            nSampleRate: Int,
            nChannelNum: Int,
            nBitWidth: Int,
            nTimeStamp: Long,
            progress: Long,
            duration: Long
        ) {
            // A frame reporting both progress and duration as 0 is dropped, so it neither resets
            // the saved position nor posts 10100. A frame where only one of them is 0 still
            // passes.
            if (progress == 0L && duration == 0L) {
                return
            }

            // For example, progress 12000 and duration 30000 store 12000 and 30000 here, and a
            // later two-argument playAudio starts at 12000. The message below carries the Long
            // values, not these Int copies.
            mProgress = progress.toInt()
            mDuration = duration.toInt()
            val data = HashMap<String, Any>(2)
            data["progress"] = progress
            data["duration"] = duration
            mHandler.sendMessage(
                MessageUtil.getMessage(
                    10100,
                    0,
                    data
                )
            )
        }

    }

    /**
     * Starts at the caller's progress and ignores mProgress. It does not write mProgress either,
     * so the saved position changes only through the listener or onStopAudio.
     */
    override fun playAudio(audioUrl: String, encryptKey: String, progress: Int) {
        // The player takes progress before the key, the reverse of this method's parameter order.
        cloudVideo?.playAudio(
            audioUrl,
            progress,
            encryptKey,
            object : OperationCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                    mHandler.sendMessage(
                        MessageUtil.getMessage(
                            11001,
                            0,
                            data
                        )
                    )
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                    mHandler.sendMessage(
                        MessageUtil.getMessage(
                            11001,
                            1,
                            errCode
                        )
                    )
                }
            },
            object : OperationCallBack {
                // The second callback closes audio on both outcomes before posting 10104, so the
                // audio is already closed when the handler sees that message.
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                    cloudVideo?.audioClose()
                    mHandler.sendMessage(
                        MessageUtil.getMessage(
                            10104,
                            0,
                            data
                        )
                    )
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                    cloudVideo?.audioClose()
                    mHandler.sendMessage(
                        MessageUtil.getMessage(
                            10104,
                            1,
                            errCode
                        )
                    )
                }
            })
    }

    /**
     * Same as the three-argument form, except that the start position is the last one the listener
     * saved. That is 0 after onStopAudio, or when no frame with a non-zero value has arrived yet.
     */
    override fun playAudio(audioUrl: String, encryptKey: String) {
        // Read once, so listener updates arriving during the call do not move the start position.
        val progress = mProgress
        cloudVideo?.playAudio(
            audioUrl,
            progress,
            encryptKey,
            object : OperationCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                    mHandler.sendMessage(
                        MessageUtil.getMessage(
                            11001,
                            0,
                            data
                        )
                    )
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                    mHandler.sendMessage(
                        MessageUtil.getMessage(
                            11001,
                            1,
                            errCode
                        )
                    )
                }
            },
            object : OperationCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                    cloudVideo?.audioClose()
                    mHandler.sendMessage(
                        MessageUtil.getMessage(
                            10104,
                            0,
                            data
                        )
                    )
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                    cloudVideo?.audioClose()
                    mHandler.sendMessage(
                        MessageUtil.getMessage(
                            10104,
                            1,
                            errCode
                        )
                    )
                }
            }
        )
    }

    /**
     * pauseAudio, resumeAudio and stopAudio each forward to the player and differ only in their
     * message codes: 11002, 11003 and 11004.
     */
    override fun pauseAudio() {
        cloudVideo?.pauseAudio(object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                mHandler.sendMessage(
                    MessageUtil.getMessage(
                        11002,
                        0,
                        data
                    )
                )
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                mHandler.sendMessage(
                    MessageUtil.getMessage(
                        11002,
                        1,
                        errCode
                    )
                )
            }
        })
    }

    override fun resumeAudio() {
        cloudVideo?.resumeAudio(object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                mHandler.sendMessage(
                    MessageUtil.getMessage(
                        11003,
                        0,
                        data
                    )
                )
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                mHandler.sendMessage(
                    MessageUtil.getMessage(
                        11003,
                        1,
                        errCode
                    )
                )
            }
        })
    }

    /**
     * Does not touch mProgress; clearing the saved position is left to onStopAudio.
     */
    override fun stopAudio() {
        cloudVideo?.stopAudio(object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                mHandler.sendMessage(
                    MessageUtil.getMessage(
                        11004,
                        0,
                        data
                    )
                )
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                mHandler.sendMessage(
                    MessageUtil.getMessage(
                        11004,
                        1,
                        errCode
                    )
                )
            }
        })
    }

    /**
     * Resets only the saved position; mDuration keeps its last value.
     */
    override fun onStopAudio() {
        mProgress = 0
    }

    /**
     * Pairs with the base onPause, which removes this listener again.
     */
    override fun onResume() {
        cloudVideo?.registorOnP2PCameraListener(listener)
    }
}
