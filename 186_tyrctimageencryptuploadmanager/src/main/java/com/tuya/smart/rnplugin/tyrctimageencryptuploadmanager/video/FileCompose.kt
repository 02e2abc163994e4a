/*
 * Pairs a cover uploader and a video uploader built over the same VideoBean and manager, starts
 * them together, reports the task's media details through the bean's callback, and cancels or
 * destroys both as one unit.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.video

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.VideoBean
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.video.impl.ImageUploadImpl
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.video.impl.VideoUploadImpl

/**
 * 包装并驱动封面和视频的上传
 */
class FileCompose(
    private val context: ReactApplicationContext,
    val taskId: String,
    private val deviceId: String,
    val videoBean: VideoBean,
    val manager: UploadVideoManager
) {

    private val imageUploadImpl: ImageUploadImpl
    private val videoUploadImpl: VideoUploadImpl

    init {
        imageUploadImpl = ImageUploadImpl(context, deviceId, videoBean, manager)
        videoUploadImpl = VideoUploadImpl(context, deviceId, videoBean, manager)
    }

    /**
     * A cancel flag on either uploader stops the whole start. Otherwise both tasks are started,
     * and then the bean's callback receives batchTaskId, the cover and video URIs, duration and
     * size.
     */
    fun startWork() {
        if (imageUploadImpl.isCancel) {
            return
        }
        if (videoUploadImpl.isCancel) {
            return
        }
        imageUploadImpl.startTask()
        videoUploadImpl.startTask()
        val map = Arguments.createMap()
        map.putString("batchTaskId", videoBean.taskId)
        map.putString("videoThumbUri", videoBean.videoThumb.imageUri)
        map.putString("videoUri", videoBean.videoUri)
        map.putInt("duration", videoBean.duration)
        map.putInt("size", videoBean.size)
        videoBean.callBack(map)
    }

    /**
     * True only when both flags are set, as cancelTask does.
     */
    fun isCancel(): Boolean {
        return imageUploadImpl.isCancel && videoUploadImpl.isCancel
    }

    fun cancelTask() {
        imageUploadImpl.isCancel = true
        videoUploadImpl.isCancel = true
        onDestroy()
    }

    /**
     * Stops both uploaders' network work before their temporary files are deleted.
     */
    fun onDestroy() {
        imageUploadImpl.onDestroy()
        videoUploadImpl.onDestroy()
        imageUploadImpl.deleteTempFile()
        videoUploadImpl.deleteTempFile()
    }
}
