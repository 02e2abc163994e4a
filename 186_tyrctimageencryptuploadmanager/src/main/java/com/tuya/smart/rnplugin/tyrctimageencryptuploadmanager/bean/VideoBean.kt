/*
 * Holds the state of one video upload task: its source, size, thumbnail, keys, result URL,
 * callback, cancel flag, error and progress. ProgressRequestListenerImpl updates progress as bytes
 * go out. videoFile turns the stored URI into a File for the upload.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean

import android.net.Uri
import androidx.annotation.Keep
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.tuya.smart.android.network.http.BusinessResponse
import java.io.File

@Keep
class VideoBean(reactContext: ReactApplicationContext) {
    //taskId
    var taskId = ""

    //视频名称
    var name: String = ""

    //视频uri
    var videoUri: String = ""

    //视频宽
    var videoWidth = 0

    //视频高
    var videoHeight = 0

    //视频封面
    var videoThumb = ImageBean(reactContext)

    //视频文件大小
    var size = 0

    //视频时长
    var duration = 0

    //视频key
    var localKey: String = ""

    //云端key
    var cloudKey: String = ""

    //视频url
    var videoUrl: String = ""

    //回调
    lateinit var callBack: Callback

    var isCancel: Boolean = false
    var error: BusinessResponse = BusinessResponse()
    /**
     * Whole percentage from 0 to 100. Because it starts at 0, the first progress event is sent
     * only once the upload reaches 1%.
     */
    var progress = 0
    var fileId = 0L
    var destFile: File? = null

    val videoFile: File?
        get() {
            val videoUriToPath = videoUriToPath
            return if (videoUriToPath.isNotEmpty()) {
                File(videoUriToPath)
            } else null
        }
    private val videoUriToPath: String
        get() = Uri.parse(videoUri).path ?: ""
}
