/*
 * Encrypts one media file with the sign's local key, PUTs it to the signed URL, and registers
 * cover and video with the server once both URLs are on the shared VideoBean. Subclasses supply
 * the request body, storage of the encrypted file and returned keys, and temp cleanup. Failed or
 * completed requests end in uploadSuccess or uploadFail, which delete both encrypted copies, emit
 * an event and call manager.finishWork.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.video

import com.alibaba.fastjson.JSON
import com.facebook.react.bridge.ReactApplicationContext
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.TuyaSmartNetWork
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.StorageSign
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.VideoBean
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.EncryptUtils
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.EventHelper
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.UploadHelper
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

abstract class UploadImpl(
    private val context: ReactApplicationContext,
    private val deviceId: String,
    private val videoBean: VideoBean,
    val manager: UploadVideoManager
) {

    protected val business: UploadVideoBusiness = UploadVideoBusiness()
    /**
     * The setter mirrors the flag into the shared VideoBean, which saveToServer and uploadFail
     * read to skip registration and to report code 3 instead of 2.
     */
    var isCancel = false
        set(value) {
            field = value
            videoBean.isCancel = value
        }
    /**
     * Kept so that onDestroy can cancel the in-flight PUT.
     */
    private var newCall: Call? = null

    abstract fun startTask()

    /**
     * When fileDir is null or encryption fails, it reports the failure through uploadFail.
     */
    fun upload(fileDir: File?, originFile: File, sign: StorageSign) {
        // A null directory leaves nowhere to write the encrypted copy, so the upload ends at once
        // as a failure.
        if (fileDir == null) {
            uploadFail(videoBean)
            return
        }
        //获取sign信息
        val signUrl = sign.url ?: ""
        // A missing header becomes an empty string, so the request is still built and that header
        // is sent empty.
        val cloudKey = sign.headers["cloudKey"] as String? ?: ""
        val localKey = sign.headers["localKey"] as String? ?: ""
        val contentType = sign.headers["Content-Type"] as String? ?: ""
        val xMsDate = sign.headers["x-ms-date"] as String? ?: ""
        val xMsBlobType = sign.headers["x-ms-blob-type"] as String? ?: ""
        val date = sign.headers["Date"] as String? ?: ""
        val authorization = sign.headers["Authorization"] as String? ?: ""
        // The encrypted copy keeps the original file name: for example, fileDir /cache/enc and
        // a.mp4 give /cache/enc/a.mp4.
        val destPath = fileDir.toString() + File.separator + originFile.name
        //对数据文件进行加密
        val destFile = EncryptUtils.encryptFile(localKey, originFile, destPath)
        if (destFile == null) {
            //加密失败
            uploadFail(videoBean)
            return
        }
        //保存加密后的文件
        saveDestFile(destFile)
        //上传文件
        val contentTypeBody = MediaType.parse(contentType)
        //以RequestBody的方式创建请求体
        val requestBody = createRequestBody(contentTypeBody, destFile)
        //创建请求
        val request = Request.Builder().url(signUrl).put(requestBody)
            .addHeader("Content-Type", contentType)
            .addHeader("x-ms-date", xMsDate)
            .addHeader("x-ms-blob-type", xMsBlobType)
            .addHeader("Date", date)
            .addHeader("Authorization", authorization)
            .build()
        //创建请求调用实例
        newCall = TuyaSmartNetWork.newOkHttpClient().newCall(request)
        // OkHttp runs these callbacks on its own worker thread, not on the caller's thread.
        newCall?.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Only the message is replaced here; errorCode keeps whatever the bean already
                // held.
                videoBean.error.errorMsg = "OSS-onFailure-${e.message}"
                uploadFail(videoBean)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    if (response.isSuccessful) {
                        // The cover and video uploads both reach this point on the shared bean.
                        // The lock keeps one uploader's saveParams and saveToServer from
                        // interleaving with the other's, so the check for both URLs sees a settled
                        // state.
                        synchronized(videoBean) {
                            saveParams(localKey, cloudKey, signUrl)
                            saveToServer()
                        }
                    } else {
                        videoBean.error.errorCode = response.code().toString()
                        videoBean.error.errorMsg = "OSS-onResponse-${response.message()}"
                        uploadFail(videoBean)
                    }
                } finally {
                    // The body is closed on every path, including the failure branch and any
                    // exception.
                    response.body()?.close()
                }
            }
        })
    }

    abstract fun createRequestBody(type: MediaType?, destFile: File): RequestBody

    abstract fun saveDestFile(destFile: File)

    abstract fun saveParams(localKey: String, cloudKey: String, url: String)

    abstract fun deleteTempFile()

    /**
     * Returns silently unless the video URL and the cover URL are both non-empty and the task
     * isn't cancelled; in that case this call sends no event.
     */
    private fun saveToServer() {
        if (videoBean.videoUrl.isEmpty()) {
            return
        }
        if (videoBean.videoThumb.imageUrl.isEmpty()) {
            return
        }
        if (videoBean.isCancel) {
            return
        }
        //封面JSON参数数据
        val imageHashMap = HashMap<String, Any>()
        imageHashMap["cloudKey"] = videoBean.videoThumb.cloudKey
        imageHashMap["localKey"] = videoBean.videoThumb.localKey
        // A missing cover file counts as size 0.
        imageHashMap["size"] = videoBean.videoThumb.videoThumbFile?.length() ?: 0L
        val imageMapJson = JSON.toJSONString(imageHashMap)
        //视频JSON参数数据
        val videoHashMap = HashMap<String, Any>()
        videoHashMap["cloudKey"] = videoBean.cloudKey
        videoHashMap["localKey"] = videoBean.localKey
        videoHashMap["size"] = videoBean.size
        videoHashMap["duration"] = videoBean.duration
        // Width and height are nested as a videoRange object inside the video JSON.
        val videoRange = HashMap<String, Any>()
        videoRange["width"] = videoBean.videoWidth
        videoRange["height"] = videoBean.videoHeight
        videoHashMap["videoRange"] = videoRange
        val videoMapJson = JSON.toJSONString(videoHashMap)
        business.saveToServer(deviceId, videoBean.name, imageMapJson, videoMapJson, object : Business.ResultListener<String> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: String?, apiName: String?) {
                // A server response replaces the bean's error wholesale. Without one, an empty
                // code and a fixed message naming the API are set.
                if (bizResponse != null) {
                    videoBean.error = bizResponse
                } else {
                    videoBean.error.errorCode = ""
                    videoBean.error.errorMsg = "接口(tuya.m.photo.file.add)-onFailure"
                }
                uploadFail(videoBean)
            }

            override fun onSuccess(businessResponse: BusinessResponse?, result: String?, apiName: String?) {
                if (businessResponse != null) {
                    // The server result is parsed as the numeric file id. With a null response,
                    // fileId stays unchanged and success is still reported.
                    val fileId: String = businessResponse.result
                    videoBean.fileId = fileId.toLong()
                }
                uploadSuccess(videoBean)
            }
        })
    }

    /**
     * Deletes both encrypted copies, whichever uploader calls it, then sends code 0 and releases
     * the task from the manager.
     */
    fun uploadSuccess(videoBean: VideoBean) {
        //删除加密后的封面文件
        UploadHelper.deleteFile(videoBean.videoThumb.destFile)
        //删除加密后的视频文件
        UploadHelper.deleteFile(videoBean.destFile)
        //发送事件
        EventHelper().sendEvent(context, videoBean, 0)
        //移除任务
        manager.finishWork(videoBean)
    }

    /**
     * Deletes both encrypted copies, then reports code 3 if the shared bean is cancelled and 2
     * otherwise. For example, after cancelTask a failed PUT sends code 3, which EventHelper emits
     * with only code and batchTaskId, before the manager releases the task.
     */
    fun uploadFail(videoBean: VideoBean) {
        //删除加密后的封面文件
        UploadHelper.deleteFile(videoBean.videoThumb.destFile)
        //删除加密后的视频文件
        UploadHelper.deleteFile(videoBean.destFile)
        //是否取消
        val code = if (videoBean.isCancel) {
            3
        } else {
            2
        }
        //发送事件
        EventHelper().sendEvent(context, videoBean, code)
        //移除任务
        manager.finishWork(videoBean)
    }

    /**
     * Stops the business requests and any unfinished PUT, then removes the cover image from the
     * gallery. FileCompose calls this on both uploaders, so the second pass finds the file already
     * gone from disk.
     */
    fun onDestroy() {
        business.onDestroy()
        newCall?.let {
            //判断是否已取消
            if (!it.isCanceled) {
                it.cancel()
            }
        }
        //删除上传到相册的封面图片
        UploadHelper.deleteVideoThumbFile(context, videoBean.videoThumb.imageUri)
    }

}
