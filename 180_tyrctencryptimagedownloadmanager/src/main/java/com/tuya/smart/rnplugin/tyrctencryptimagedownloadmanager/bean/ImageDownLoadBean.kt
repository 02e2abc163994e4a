/*
 * Carries one image download's task id, source URL, decryption key and the JavaScript success and
 * failure callbacks.
 */
package com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.bean

import com.facebook.react.bridge.Callback

class ImageDownLoadBean {
    var taskId: String = ""
    var imagePath: String = ""
    var encryptKey: String = ""
    var successCb: Callback? = null
    var failureCb: Callback? = null
}
