/*
 * Mutable state for one video download: request fields come in, and progress, result path and
 * error are filled in as it runs, then the whole bean is passed to the event helper.
 */
package com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.bean

import com.facebook.react.bridge.Callback
import com.tuya.smart.android.network.http.BusinessResponse

class VideoDownLoadBean {
    var taskId: String = ""
    var videoPath: String = ""
    var encryptKey: String = ""
    var videoUri: String = ""
    var progress: Int = 0
    var fileId: String = ""
    var deviceId: String = ""
    var error: BusinessResponse = BusinessResponse()
    var successCb: Callback? = null

}
