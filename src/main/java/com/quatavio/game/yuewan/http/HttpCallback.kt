/*
 * Contract for HTTP results: either a parsed response or an error code and message, tagged with
 * reqCode.
 */
package com.quatavio.game.yuewan.http

import org.json.JSONException

interface HttpCallback {
    @Throws(JSONException::class)
    fun onResponse(url: String, any: Any, reqCode: Int)

    @Throws(JSONException::class)
    fun onFailure(
        url: String,
        errorCode: String,
        errorMsg: String,
        reqCode: Int
    )
}
