/*
 * Builds one "videoDownloadProgress" event from a download bean and a status code, then emits it
 * to JavaScript through EventUtil. Every event carries code and batchTaskId, and the code decides
 * which extra field is added.
 */
package com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.util

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.bean.VideoDownLoadBean

class EventHelper {
    fun sendEvent(context: ReactApplicationContext, videoBean: VideoDownLoadBean, code: Int) {
        val event = Arguments.createMap()
        event.putInt("code", code)
        event.putString("batchTaskId", videoBean.taskId)
        // code: 0 = finished, 1 = in progress, 2 = failed
        when (code) {
            1 -> event.putInt("progress", videoBean.progress)
            0 -> {
                val map = Arguments.createMap()
                map.putString("videoUri", videoBean.videoUri)
                event.putMap("success", map)
            }
            2 -> {
                val map = Arguments.createMap()
                map.putString("errorCode", videoBean.error.errorCode)
                map.putString("errorMessage", videoBean.error.errorMsg)
                event.putMap("error", map)
            }
        }

        EventUtil.sendEvent(context, "videoDownloadProgress", event)
    }
}
