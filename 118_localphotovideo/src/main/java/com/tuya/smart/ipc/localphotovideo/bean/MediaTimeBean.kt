package com.tuya.smart.ipc.localphotovideo.bean

/**
 * Day header in the album list: the day (yyyy-MM-dd) of the media items that follow it.
 */
class MediaTimeBean : IMediaBean {
    var title: String? = null

    override fun getItemType(): Int {
        return IMediaBean.TYPE_TIME
    }
}
