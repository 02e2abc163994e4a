/*
 * Defines a shared constant that names the video upload progress event.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager

interface EventConst {
    companion object {
        const val VIDEO_UPLOAD_PROGRESS = "videoUploadProgress"
    }
}
