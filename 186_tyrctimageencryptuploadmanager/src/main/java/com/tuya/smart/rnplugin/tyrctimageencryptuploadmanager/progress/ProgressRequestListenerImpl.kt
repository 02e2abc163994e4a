/*
 * Turns upload byte counts into a whole percentage stored on the VideoBean. It sends an event
 * through EventHelper only when that percentage changes, so small chunks do not flood the bridge.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.progress

import com.facebook.react.bridge.ReactApplicationContext
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.VideoBean
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.EventHelper

class ProgressRequestListenerImpl(private val context: ReactApplicationContext, private val videoBean: VideoBean) :
    ProgressRequestListener {


    override fun onRequestProgress(bytesWritten: Long, contentLength: Long, done: Boolean) {
        // Skips zero or negative lengths, such as OkHttp's -1 for unknown length, which avoids
        // dividing by zero.
        if (contentLength > 0) {
            // Multiplying before dividing keeps precision in Long arithmetic: 512 of 2048 bytes
            // gives 51200 / 2048 = 25.
            val progress = (100 * bytesWritten / contentLength).toInt()
            if (videoBean.progress != progress) {
                videoBean.progress = progress
                EventHelper().sendEvent(
                    context,
                    videoBean,
                    1
                )
            }
        }
    }
}
