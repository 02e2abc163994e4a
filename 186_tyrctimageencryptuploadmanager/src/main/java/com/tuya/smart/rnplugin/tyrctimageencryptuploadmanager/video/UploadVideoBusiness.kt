/*
 * Wraps the two session-bound server calls the upload flow needs: one asks for a storage signature
 * and location for a file before it is uploaded, and the other records the finished image and
 * video for a device. Each method fills ApiParams with post fields and passes them to the
 * inherited asyncRequest, which reports the parsed result or the failure to the caller's
 * ResultListener.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.video

import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.TuyaApiParams
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.StorageSign

class UploadVideoBusiness : Business() {

    /**
     * 获取图片的存储签名
     */
    fun getImageStoragePath(devId: String, fileName: String, subType: String, fileSize: Long, listener: ResultListener<StorageSign>) {
        // The content type is built from subType, so the extension "jpg" sends "image/jpg"; size
        // is whatever length the caller passes.
        val params = ApiParams(API_FILE_STORAGE, "1.0").apply {
            sessionRequire = true
            putPostData("devId", devId)
            putPostData("fileName", fileName)
            putPostData("size", fileSize)
            putPostData("contentType", "image/$subType")
        }
        asyncRequest(params, StorageSign::class.java, listener)
    }

    /**
     * 获取视频的存储签名
     */
    fun getVideoStoragePath(devId: String, fileName: String, subType: String, fileSize: Long, listener: ResultListener<StorageSign>) {
        val params = ApiParams(API_FILE_STORAGE, "1.0").apply {
            sessionRequire = true
            putPostData("devId", devId)
            putPostData("fileName", fileName)
            putPostData("size", fileSize)
            // Same request as the image method except for the prefix: the extension "mp4" sends
            // "video/mp4".
            putPostData("contentType", "video/$subType")
        }
        asyncRequest(params, StorageSign::class.java, listener)
    }

    /**
     * 向服务端传递信息
     */
    fun saveToServer(devId: String, title: String, imageJson: String, videoJson: String, listener: ResultListener<String>) {
        // Uses version "3.0" of the add API, while the path API uses "1.0"; imageJson and
        // videoJson are sent as the strings given, and the reply is parsed as a plain String.
        val params = ApiParams(API_FILE_ADD, "3.0").apply {
            sessionRequire = true
            putPostData("devId", devId)
            putPostData("title", title)
            putPostData("image", imageJson)
            putPostData("video", videoJson)
        }
        asyncRequest(params, String::class.java, listener)
    }

    companion object {
        const val API_FILE_STORAGE = "tuya.m.photo.file.path"//获取签名及文件的存储地址信息-1.0
        const val API_FILE_ADD = "tuya.m.photo.file.add"//向服务端传递图片&视频的信息-3.0
    }

}
