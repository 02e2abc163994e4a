/*
 * Tags list items as either a time header or a media entry.
 */
package com.tuya.smart.ipc.localphotovideo.bean

interface IMediaBean {
    fun getItemType(): Int

    companion object {
        const val TYPE_TIME = 0
        const val TYPE_MEDIA = 1
    }
}
