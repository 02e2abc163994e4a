package com.tuya.smart.ipc.localphotovideo.view

import com.tuya.smart.ipc.localphotovideo.bean.MediaBean

/**
 * Notified once a media item has been deleted.
 */
interface IAlbumContentView {

    fun onDeleteMediaFinish(mediaBean: MediaBean)
}
