/*
 * Builds one "videoUploadProgress" payload for a VideoBean and emits it to JavaScript through
 * EventUtil; the numeric code decides which extra fields the map carries.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.VideoBean

/**
 * 事件发送辅助类
 */
class EventHelper {

    /**
     * Every event carries code and batchTaskId. Code 0 adds a success map, 1 adds progress and 2
     * adds an error map. Any other value, such as the 3 that uploadFail sends on cancel, adds
     * nothing more.
     */
    fun sendEvent(context: ReactApplicationContext, videoBean: VideoBean, code: Int) {
        val map = Arguments.createMap()
        map.putInt("code", code)
        map.putString("batchTaskId", videoBean.taskId)
        when(code) {
            0 -> {
                val successEvent = Arguments.createMap()
                successEvent.putString("fileId", videoBean.fileId.toString())
                successEvent.putString("videoThumbUrl", videoBean.videoThumb.imageUrl)
                successEvent.putString("videoUrl", videoBean.videoUrl)
                map.putMap("success", successEvent)
            }
            1 -> {
                map.putInt("progress", videoBean.progress)
            }
            2 -> {
                val errorEvent = Arguments.createMap()
                errorEvent.putString("errorCode", videoBean.error.errorCode)
                errorEvent.putString("errorMessage", videoBean.error.errorMsg)
                map.putMap("error", errorEvent)
            }
        }
        EventUtil.sendEvent(context,"videoUploadProgress", map)
    }


}
