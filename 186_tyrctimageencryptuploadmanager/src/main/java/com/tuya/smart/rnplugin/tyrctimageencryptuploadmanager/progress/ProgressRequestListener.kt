/*
 * Declares the callback that receives running byte counts while a request body is written.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.progress

interface ProgressRequestListener {
    fun onRequestProgress(bytesWritten: Long, contentLength: Long, done: Boolean)
}
