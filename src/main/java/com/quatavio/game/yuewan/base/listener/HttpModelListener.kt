/*
 * Receives a request's outcome: a BaseResp on success, or an error code and message, each with its
 * url and reqCode.
 */
package com.quatavio.game.yuewan.base.listener

import com.quatavio.game.yuewan.http.resp.BaseResp
import org.json.JSONException

interface HttpModelListener {

    @Throws(JSONException::class)
    fun onSuccess(url: String, baseResp: BaseResp<*>, reqCode: Int)

    @Throws(JSONException::class)
    fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int)
}
