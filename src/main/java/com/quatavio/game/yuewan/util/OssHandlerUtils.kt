/*
 * Uploads local files to object storage in two steps. First, a GET to media/oss/token fetches
 * temporary credentials. On success, the key id, secret, security token, expiry, endpoint and
 * bucket are passed with the file paths and both listeners to OssSimpleHandlerFactory.put. If the
 * token request fails, the error code and message go to errorListener. When errorListener is null,
 * that failure is not reported at all.
 */
package com.quatavio.game.yuewan.util

import android.content.Context

import com.valvovik.lib.ali_oss.OnUploadListener
import com.valvovik.lib.ali_oss.OssSimpleHandlerFactory
import com.quatavio.game.yuewan.base.listener.HttpModelListener
import com.quatavio.game.yuewan.base.model.HttpGetModel
import com.quatavio.game.yuewan.http.resp.BaseResp
import com.quatavio.game.yuewan.http.resp.MediaOssResp

class OssHandlerUtils {

    companion object {
        fun putFiles(
            context: Context, filepaths: Array<String>, uploadListener: OnUploadListener? = null
            , errorListener: OssSimpleHandlerFactory.OnErrorListener? = null
        ) {
            HttpGetModel(object : HttpModelListener {
                override fun onSuccess(url: String, baseResp: BaseResp<*>, reqCode: Int) {
                    // The response result is cast to MediaOssResp; any other type throws
                    // ClassCastException inside this callback, and the upload never starts.
                    var resp: MediaOssResp = baseResp.result as MediaOssResp
                    OssSimpleHandlerFactory.put(
                        context,
                        resp.accessKeyId,
                        resp.accessKeySecret,
                        resp.securityToken,
                        resp.expiration, resp.endpoint, resp.bucket, errorListener,
                        filepaths, uploadListener
                    )
                }

                override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
                    errorListener?.onError(errorCode, errorMsg)
                }
            }).doGet("media/oss/token")
        }


    }

}
