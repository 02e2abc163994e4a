/*
 * Holds the identifiers and location of one image. The React context it keeps lets it resolve the
 * stored content URI to a file path through UploadHelper. Both derived properties are getters, so
 * the path is worked out again on every read and is never cached.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean

import android.net.Uri
import androidx.annotation.Keep
import com.facebook.react.bridge.ReactApplicationContext
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.UploadHelper
import java.io.File

@Keep
class ImageBean(private val reactContext: ReactApplicationContext) {
    //taskId
    var taskId = ""

    // 图像uri
    var imageUri = ""

    //图片key
    var localKey = ""

    //云端key
    var cloudKey = ""

    //图片url
    var imageUrl = ""

    var destFile: File? = null

    val videoThumbUriToPath: String
        get() = UploadHelper.imageUriToPath(reactContext, Uri.parse(imageUri))
    val videoThumbFile: File?
        get() {
            val videoThumbPath = videoThumbUriToPath
            // An empty path gives null instead of a File built on an empty string.
            return if (videoThumbPath.isNotEmpty()) {
                File(videoThumbPath)
            } else null
        }
}
