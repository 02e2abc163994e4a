/*
 * Declares finding and deleting a device's local photo and video files.
 */
package com.tuya.smart.ipc.localphotovideo.model

import com.tuya.smart.ipc.localphotovideo.utils.AlbumTools

interface IPhotoAndVideoModel {
    fun findAllFiles(devId: String)
    fun deleteFiles(paths: MutableList<String>)
    fun deleteFile(path: String, callBack: AlbumTools.AlbumDeleteCallback?)
}
