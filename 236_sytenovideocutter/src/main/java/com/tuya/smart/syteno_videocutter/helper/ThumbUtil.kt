/*
 * Grabs frames at a fixed gap from a video on a background thread. Each frame is scaled to one
 * eighth, written as a JPEG named by its index into the external cache, and its path and index are
 * passed to the callback on that same thread. The retriever is shared with release() under a lock
 * on this object, so once release() nulls it the loop ends at the next frame.
 */
package com.tuya.smart.syteno_videocutter.helper

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever

class ThumbUtil(private val context: Context) {
    private var mMetadataRetriever: MediaMetadataRetriever? = MediaMetadataRetriever()
    private var mThread: Thread? = null

    fun getThumb(mediaPath: String, thumbGap: Int, thumbCount: Int, callback: (path: String, index: Int) -> Unit) {
        mThread = Thread(Runnable {
            synchronized(this) { mMetadataRetriever?.setDataSource(mediaPath) }
            var millSec = 0L
            for (i in 0 until thumbCount) {
                val frameAtIndex = synchronized(this) {
                    val metadataRetriever = mMetadataRetriever ?: return@Runnable
                    metadataRetriever.getFrameAtTime(millSec)
                }
                val frame = Bitmap.createScaledBitmap(frameAtIndex, frameAtIndex.width / 8, frameAtIndex.height / 8, false)
                frameAtIndex.recycle()
                context.externalCacheDir?.also {
                    val fileName = "${it.absolutePath}/thumbnail_$i"
                    writeToFile(frame, fileName)
                    callback.invoke(fileName, i)
                }
                // getFrameAtTime takes microseconds, so the gap is multiplied by 1000; a gap of
                // 1000 advances one second per thumbnail.
                millSec += thumbGap * 1000L
            }
        })
        mThread?.start()
    }

    fun release() {
        synchronized(this) {
            mMetadataRetriever?.release()
            mMetadataRetriever?.close()
            mMetadataRetriever = null
        }
    }
}
