package com.tuya.smart.ipc.localphotovideo.view

import com.tuya.smart.ipc.localphotovideo.bean.IMediaBean

/**
 * Receives the full list of media beans to display.
 */
interface ILocalPhotoOrVideoView {
    fun updateData(mediaBeans: List<IMediaBean>)
}
