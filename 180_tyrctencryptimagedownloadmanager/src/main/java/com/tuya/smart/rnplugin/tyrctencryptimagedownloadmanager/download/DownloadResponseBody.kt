/*
 * Wraps an OkHttp response body so that each read through its source reports the running byte
 * count, the total length and a done flag to a progress listener. Content type and length are
 * delegated to the wrapped body.
 */
package com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.download

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source

class DownloadResponseBody(private val responseBody: ResponseBody,
                           private val listener: ProgressListener) : ResponseBody() {
    private var mContentLength:Long = 0L

    override fun contentType(): MediaType? = responseBody.contentType()
    override fun contentLength(): Long {
        // Caches the wrapped length. A value of 0 is asked for again on every call, while -1
        // (unknown) is cached, so with -1 the done flag can never become true.
        if(mContentLength == 0L){
            mContentLength = responseBody.contentLength()
        }
        return mContentLength
    }
    override fun source(): BufferedSource {
        return Okio.buffer(outputSource(responseBody.source()))
    }

    private fun outputSource(source: BufferedSource): Source {
        return object : ForwardingSource(source){
            var currentBytesRead = 0L
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                //当前读取的字节数
                currentBytesRead += if (bytesRead != -1L) bytesRead else 0L
                //执行监听回调
                listener.onResponseProgress(currentBytesRead, contentLength(), currentBytesRead == contentLength())
                return bytesRead
            }

        }

    }
}
