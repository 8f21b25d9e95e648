/*
 * Forwards failure and response callbacks to the HttpUtils handlers with the held listener, as the
 * GET model does. doPut sends nothing, so no callback is ever triggered from this class.
 */
package com.quatavio.game.yuewan.base.model

import com.quatavio.game.yuewan.base.listener.HttpModelListener
import com.quatavio.game.yuewan.base.listener.IHttp
import com.quatavio.game.yuewan.http.HttpUtils
import org.json.JSONException

class HttpPutModel(private val listener: HttpModelListener) :IHttp.IHttpPutModel{
    @Throws(JSONException::class)
    override fun onFailure(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        HttpUtils.handleFailure(url, errorCode, errorMsg, reqCode, listener)
    }

    @Throws(JSONException::class)
    override fun onResponse(url: String, any: Any, reqCode: Int) {
        HttpUtils.handleResponse(url, any, reqCode, listener)
    }

    /**
     * Request code defaults to 0 before delegating to the three-argument form.
     */
    override fun doPut(url: String, any: Any?) {
        doPut(url, any, 0)
    }

    override fun doPut(url: String, any: Any?, reqCode: Int) {
        // No PUT requests are handled.
    }
}
