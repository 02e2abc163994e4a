/*
 * Callback contract for reporting the downloaded byte count, the total length and whether the
 * download is complete.
 */
package com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.download

interface ProgressListener {
    fun onResponseProgress(bytesRead: Long, contentLength: Long, done: Boolean)
}
