/*
 * Uploads a video's thumbnail image as one part of an upload task. startTask reads the thumbnail
 * file from the shared VideoBean and asks the server for a storage signature. If the server
 * returns one, startTask passes the temp directory, the file and the signature to the inherited
 * upload. The overrides write their results to videoBean.videoThumb, not to the video fields. Each
 * failure branch shown here records an error on the VideoBean and calls uploadFail.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.video.impl

import com.facebook.react.bridge.ReactApplicationContext
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.StorageSign
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.VideoBean
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.UploadHelper
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.video.UploadImpl
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.video.UploadVideoManager
import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 缩略图上传的业务
 */
class ImageUploadImpl(
    context: ReactApplicationContext,
    private val deviceId: String,
    private val videoBean: VideoBean,
    manager: UploadVideoManager
) : UploadImpl(context, deviceId, videoBean, manager) {

    /**
     * getExternalFilesDir returns null when external storage is unavailable, so this may be null
     * wherever it is passed on.
     */
    private val imageFileDir = context.getExternalFilesDir("Image")

    override fun deleteTempFile() {
        // Clears cached files from the "Image" directory through UploadHelper.
        UploadHelper.deleteImageCacheFile(imageFileDir)
    }

    override fun createRequestBody(type: MediaType?, destFile: File): RequestBody {
        // A plain file body with no progress reporting, unlike the video part.
        return RequestBody.create(type, destFile)
    }

    override fun saveDestFile(destFile: File) {
        // Kept on videoThumb so it does not overwrite the video part's destFile on the same bean.
        videoBean.videoThumb.destFile = destFile
    }

    /**
     * The keys and URL are stored on the thumbnail, apart from the video's own localKey, cloudKey
     * and videoUrl.
     */
    override fun saveParams(localKey: String, cloudKey: String, url: String) {
        videoBean.videoThumb.localKey = localKey
        videoBean.videoThumb.cloudKey = cloudKey
        videoBean.videoThumb.imageUrl = url
    }

    override fun startTask() {
        // With no thumbnail file the task fails, so the next queued upload can start.
        val videoThumbFile = videoBean.videoThumb.videoThumbFile ?: return uploadFail(videoBean)
        val thumbFile = videoThumbFile
        // The file's extension becomes the content subtype, so "thumb.jpg" is requested as
        // "image/jpg" with its byte length.
        business.getImageStoragePath(
            deviceId,
            thumbFile.name,
            thumbFile.extension,
            thumbFile.length(),
            object : Business.ResultListener<StorageSign> {
                override fun onFailure(bizResponse: BusinessResponse?, bizResult: StorageSign?, apiName: String?) {
                    // A server response replaces videoBean.error wholesale; with none, only the
                    // code and message of the existing error object are overwritten.
                    bizResponse?.let {
                        videoBean.error = it
                    } ?: run {
                        videoBean.let {
                            it.error.errorCode = ""
                            it.error.errorMsg = "接口(tuya.m.photo.file.path)-onFailure"
                        }
                    }
                    uploadFail(videoBean)
                }

                override fun onSuccess(bizResponse: BusinessResponse?, bizResult: StorageSign?, apiName: String?) {
                    // A success callback may still carry no signature; that case is treated as a
                    // failure with its own message.
                    bizResult?.let {
                        upload(imageFileDir, thumbFile, it)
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
