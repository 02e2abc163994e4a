/*
 * Sets up a cloud playback device for one device id when constructed and turns its results, and
 * those of message deletion, into handler messages, so callers learn outcomes only through the
 * SafeHandler passed in. Subclasses share the player through cloudVideo and record playback
 * position in mProgress and mDuration. onPause detaches the player's P2P listener, and onDestroy
 * tears down the player and then the business object.
 */
package com.tuya.smart.ipc.messagecenter.model

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.camera.base.utils.MessageUtil
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack
import com.tuya.smart.camera.ipccamerasdk.msgvideo.ITYCloudVideo
import com.tuya.smart.camera.ipccamerasdk.msgvideo.TYCloudVideoPlayer
import com.tuya.smart.camera.utils.AppUtils
import com.tuya.smart.ipc.messagecenter.business.CameraMessageBusiness

abstract class BaseMediaPlayerModel(
    ctx: Context?,
    devId: String,
    handler: SafeHandler?
) : BaseModel(ctx, handler), IMediaPlayerModel {

    protected var cloudVideo: ITYCloudVideo? = null

    protected var mProgress = 0

    protected var mDuration = 0

    private val mBusiness = CameraMessageBusiness()

    /**
     * Runs during base construction, before any subclass property initializer, so code reached
     * from here cannot rely on subclass fields.
     */
    init {
        initCameraVideoPlayer(devId)
    }

    private fun initCameraVideoPlayer(devId: String) {
        cloudVideo = TYCloudVideoPlayer()
        // The cache directory comes from the AppUtils context rather than the ctx argument.
        val path = AppUtils.getContext().cacheDir.path
        // The outcome is posted as message 10099, with 0 and the returned data on success, or 1
        // and the error code on failure.
        cloudVideo?.createCloudDevice(path, devId, object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                mHandler.sendMessage(
                    MessageUtil.getMessage(
                        10099,
                        0,
                        data
                    )
                )
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                mHandler.sendMessage(
                    MessageUtil.getMessage(
                        10099,
                        1,
                        errCode
                    )
                )
            }

        })
    }

    override fun onPause() {
        cloudVideo?.removeOnDelegateP2PCameraListener()
    }

    override fun onDestroy() {
        cloudVideo?.deinitCloudVideo()
        mBusiness.onDestroy()
    }

    /**
     * ids is passed through unchanged, and the Boolean result is not inspected: reaching onSuccess
     * alone posts 11005 with 0, and onFailure posts 11005 with 1.
     */
    fun deleteMessage(ids: String) {
        mBusiness.deleteMotionMessageList(ids, object : Business.ResultListener<Boolean> {
            override fun onSuccess(
                bizResponse: BusinessResponse?,
                result: Boolean?,
                apiName: String?
            ) {
                mHandler.sendMessage(
                    MessageUtil.getMessage(
                        11005,
                        0
                    )
                )
            }

            override fun onFailure(
                bizResponse: BusinessResponse?,
                result: Boolean?,
                apiName: String?
            ) {
                mHandler.sendMessage(
                    MessageUtil.getMessage(
                        11005,
                        1
                    )
                )
            }
        })
    }
}
