/*
 * Wraps each response body in one that reports to the listener as it is read: first the total
 * length, when a reader first asks for the source, then a percentage after each read. The rest of
 * the response is passed on unchanged.
 */
package com.quatavio.game.yuewan.http.downloadFile

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio

/**
 * Reports a download's size and progress (in percent) to the listener while the body is read.
 */
class JsDownloadInterceptor(private val listener: JsDownloadListener) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // A response without a body is returned as is, and no progress is reported for it.
        val body = response.body() ?: return response
        return response.newBuilder().body(ProgressBody(body, listener)).build()
    }

    private class ProgressBody(private val body: ResponseBody, private val listener: JsDownloadListener) : ResponseBody() {
        /**
         * Lazy, so onStartDownload fires once, when the body is first read, not when the response
         * arrives.
         */
        private val source: BufferedSource by lazy {
            listener.onStartDownload(body.contentLength())
            Okio.buffer(object : ForwardingSource(body.source()) {
                var read = 0L
                override fun read(sink: Buffer, byteCount: Long): Long {
                    val count = super.read(sink, byteCount)
                    if (count != -1L) read += count
                    // Percent is read*100/length, so 512 of 2048 bytes gives 25. An unknown length
                    // (-1) or an empty body reports no progress, and the end-of-stream read (-1)
                    // repeats the last value.
                    if (body.contentLength() > 0) listener.onProgress((read * 100 / body.contentLength()).toInt())
                    return count
                }
            })
        }

        override fun contentType(): MediaType? = body.contentType()
        override fun contentLength(): Long = body.contentLength()
        override fun source(): BufferedSource = source
    }
}
