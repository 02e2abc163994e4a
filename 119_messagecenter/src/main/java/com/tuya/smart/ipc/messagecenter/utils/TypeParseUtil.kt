/*
 * Classifies a message by its attachments, checking videos first, then audios, then pictures; null
 * and empty lists count as absent. For example, a bean with audios and pictures gives TYPE_AUDIO,
 * and one with none gives TYPE_NA.
 */
package com.tuya.smart.ipc.messagecenter.utils

import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean

object TypeParseUtil {

    const val TYPE_VIDEO = 100
    const val TYPE_AUDIO = 101
    const val TYPE_PIC = 102
    const val TYPE_NA = 103

    fun makeMediaType(bean: CameraMessageBean): Int {
        when {
            bean.attachVideos?.isNotEmpty() == true -> return TYPE_VIDEO
            bean.attachAudios?.isNotEmpty() == true -> return TYPE_AUDIO
            else -> {
                if (bean.attachPics?.isNotEmpty() == true) return TYPE_PIC
            }
        }
        return TYPE_NA
    }
}
