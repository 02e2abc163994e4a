/*
 * Uploads the video file itself as the other part of an upload task, following the same steps as
 * the thumbnail part. startTask asks for a storage signature for the video file. If the server
 * returns one, startTask passes the temp directory, the file and the signature to the inherited
 * upload. The overrides here differ from the thumbnail part in two ways: they write results
 * directly to the VideoBean, and they wrap the request body so upload progress is reported for
 * this bean. Each failure branch shown records an error on the bean and calls uploadFail.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.video.impl

import com.facebook.react.bridge.ReactApplicationContext
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.StorageSign
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.VideoBean
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.progress.ProgressRequestBody
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.progress.ProgressRequestListenerImpl
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.UploadHelper
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.video.UploadImpl
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.video.UploadVideoManager
import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 视频上传的业务
 */
class VideoUploadImpl(
    private val context: ReactApplicationContext,
    private val deviceId: String,
    private val videoBean: VideoBean,
    manager: UploadVideoManager
) : UploadImpl(context, deviceId, videoBean, manager) {

    /**
     * This is the "Video" subdirectory of app-specific external storage, which may be null if that
     * storage is unavailable.
     */
    private val videoFileDir = this.context.getExternalFilesDir("Video")

    override fun deleteTempFile() {
        // The same UploadHelper cleanup used for thumbnails, pointed at the video directory.
        UploadHelper.deleteImageCacheFile(videoFileDir)
    }

    override fun createRequestBody(type: MediaType?, destFile: File): RequestBody {
        val requestBody = RequestBody.create(type, destFile)
        // Wraps the file body in ProgressRequestBody with a listener built from context and this
        // videoBean, so bytes written during the upload are reported against this task.
        return ProgressRequestBody(requestBody, ProgressRequestListenerImpl(context, videoBean))
    }

    override fun saveDestFile(destFile: File) {
        // Stored on the bean's top-level destFile, apart from the thumbnail's videoThumb.destFile.
        videoBean.destFile = destFile
    }

    override fun saveParams(localKey: String, cloudKey: String, url: String) {
        videoBean.let {
            it.localKey = localKey
            it.cloudKey = cloudKey
            // The result URL goes to videoUrl, while the thumbnail part writes imageUrl on
            // videoThumb.
            it.videoUrl = url
        }
    }

    override fun startTask() {
        // With no video file the task fails, so the next queued upload can start.
        val videoFile = videoBean.videoFile ?: return uploadFail(videoBean)
        // The extension becomes the content subtype, so "clip.mp4" is requested as "video/mp4"
        // with its byte length.
        business.getVideoStoragePath(
            deviceId,
            videoFile.name,
            videoFile.extension,
            videoFile.length(),
            object : Business.ResultListener<StorageSign> {
                override fun onFailure(bizResponse: BusinessResponse?, bizResult: StorageSign?, apiName: String?) {
                    // A server response replaces videoBean.error; with none, only errorCode and
                    // errorMsg of the existing error object change.
                    bizResponse?.let {
                        videoBean.error = it
                    } ?: run {
                        videoBean.let {
                            it.error.errorCode = ""
                            it.error.errorMsg = "接口-获取视频的存储路径-失败"
                        }
                    }
                    uploadFail(videoBean)
                }

                override fun onSuccess(bizResponse: BusinessResponse?, bizResult: StorageSign?, apiName: String?) {
                    // A null signature on success is treated as a failure, with the same message
                    // as the thumbnail part.
                    bizResult?.let {
                        upload(videoFileDir, videoFile, it)
                    } ?: run {
                        videoBean.let {
                            it.error.errorCode = ""
                            it.error.errorMsg = "接口(tuya.m.photo.file.path)-onSuccess-bizResult为null"
                        }
                        uploadFail(videoBean)
                    }
                }
            })
    }
}
