/*
 * Turns byte progress into an integer percent stored on the video bean, and sends an event of type
 * 1 only when that percent changes. A zero or unknown length is ignored.
 */
package com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.download

import com.facebook.react.bridge.ReactApplicationContext
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.bean.VideoDownLoadBean
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.util.EventHelper

class ProgressDownloadListenerImpl(private val context: ReactApplicationContext,
        private val videoBean:VideoDownLoadBean) : ProgressListener {
    override fun onResponseProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
        if(contentLength >0){
            // Multiplying before dividing keeps the precision: for example, 512 of 2048 bytes
            // gives 51200/2048 = 25.
            val i = (100 * bytesRead / contentLength).toInt()
            if(videoBean.progress != i){
                videoBean.progress = i
                EventHelper().sendEvent(context, videoBean, 1)
            }
        }
    }
}
