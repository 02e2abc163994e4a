/*
 * Defines a shared constant naming the video download progress event.
 */
package com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager

interface EventConst {
    companion object {
        const val VIDEO_DOWNLOAD_PROGRESS = "videoDownloadProgress"
    }
}
