/*
 * Sits between a view and four HTTP request models: the view calls onGet, onForm, onPost or onPut,
 * and each one logs the request address and parameters before handing them to the matching model.
 * Every model is built with this presenter as its listener, so results come back through onSuccess
 * or onError. Those two log the result and forward it to the view. reqCode is carried unchanged
 * from the request call to the callback. After onDestroy, calls to onGet, onForm and onPost become
 * no-ops through the safe calls.
 */
package com.quatavio.game.yuewan.base.presenter

import com.quatavio.game.yuewan.base.listener.HttpModelListener
import com.quatavio.game.yuewan.base.listener.IHttp
import com.quatavio.game.yuewan.base.model.HttpFormModel
import com.quatavio.game.yuewan.base.model.HttpGetModel
import com.quatavio.game.yuewan.base.model.HttpPostModel
import com.quatavio.game.yuewan.base.model.HttpPutModel
import com.quatavio.game.yuewan.http.resp.BaseResp
import com.quatavio.game.yuewan.util.Logger
import org.json.JSONException

class HttpPresenter(private val httpView: IHttp.IHttpView) : IHttp.IHttpPresenter, HttpModelListener {

    /**
     * Nullable so onDestroy can drop them, and each request method reaches its model through a
     * safe call.
     */
    private var httpGetModel: IHttp.IHttpGetModel? = null
    private var httpFormModel: IHttp.IHttpFormModel? = null
    private var httpPostModel: IHttp.IHttpPostModel? = null
    private var httpPutModel: IHttp.IHttpPutModel? = null

    /**
     * Passing this as the HttpModelListener is what routes each model's outcome back into
     * onSuccess or onError.
     */
    init {
        httpGetModel = HttpGetModel(this)
        httpFormModel = HttpFormModel(this)
        httpPostModel = HttpPostModel(this)
        httpPutModel = HttpPutModel(this)
    }

    override fun onDestroy() {
        httpGetModel = null
        httpFormModel = null
        httpPostModel = null
    }

    @Throws(JSONException::class)
    override fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int) {
        Logger.i("url--https://api.app-backend.example/" + url)
        Logger.i("errorCode--$errorCode" + "errorMsg--$errorMsg")
        httpView.onError(url, errorCode, errorMsg, reqCode)
    }

    override fun onForm(url: String, any: Any?, reqCode: Int) {
        Logger.i("url--https://api.app-backend.example/" + url)
        Logger.i("param--$any")
        httpFormModel?.doForm(url, any, reqCode)
    }

    override fun onGet(url: String, any: Any?, reqCode: Int) {
        Logger.i("url--https://api.app-backend.example/" + url)
        Logger.i("param--$any")
        httpGetModel?.doGet(url, any, reqCode)
    }

    override fun onPost(url: String, any: Any?, reqCode: Int) {
        Logger.i("url--https://api.app-backend.example/" + url)
        Logger.i("param--$any")
        httpPostModel?.doPost(url, any, reqCode)
    }

    override fun onPut(url: String, any: Any?, reqCode: Int) {
        Logger.i("url--https://api.app-backend.example/" + url)
        Logger.i("param--$any")
        httpPutModel?.doPut(url, any, reqCode)
    }

    /**
     * Only baseResp.result is logged and passed on, and the other fields of the wrapper stop here.
     */
    override fun onSuccess(url: String, baseResp: BaseResp<*>, reqCode: Int) {
        Logger.i("url--https://api.app-backend.example/" + url)
        Logger.i("result--" + baseResp.result)
        httpView.onSuccess(url, baseResp.result, reqCode)
    }
}
