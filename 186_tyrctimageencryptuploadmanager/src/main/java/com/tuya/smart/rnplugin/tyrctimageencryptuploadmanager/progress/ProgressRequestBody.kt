/*
 * Wraps an OkHttp request body so that every chunk it writes is counted and reported to a
 * listener. writeTo sends the wrapped body through a forwarding sink. That sink adds each chunk's
 * size to a running total and passes it on with the total length and a done flag.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.progress

import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio
import okio.Sink

class ProgressRequestBody(
    private val requestBody: RequestBody,
    private val progressListener: ProgressRequestListener
) : RequestBody() {

    /**
     * Caches the wrapped body's length. The value 0 means it has not been read yet, so an empty
     * body is asked again on every call.
     */
    private var mContentLength: Long = 0L
    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    override fun contentLength(): Long {
        return if (mContentLength == 0L) {
            requestBody.contentLength().apply { mContentLength = this }
        } else mContentLength
    }

    override fun writeTo(sink: BufferedSink) {
        val bufferedSink = Okio.buffer(outputStreamSink(sink))
        requestBody.writeTo(bufferedSink)
        // Flushing pushes the buffered bytes through the counting sink, so the last chunk is
        // reported before writeTo returns.
        bufferedSink.flush()
    }

    private fun outputStreamSink(sink: Sink): Sink {
        return object : ForwardingSink(sink) {
            /**
             * A new counter is made on each writeTo call, so writing the body again starts
             * counting from 0.
             */
            var bytesWritten = 0L

            @Throws(IOException::class)
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                val contentLength = contentLength()
                bytesWritten += byteCount
                progressListener.onRequestProgress(bytesWritten, contentLength(), bytesWritten == contentLength)
            }
        }
    }

}
