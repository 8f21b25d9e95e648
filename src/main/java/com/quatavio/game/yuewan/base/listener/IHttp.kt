/*
 * Groups the interfaces of the request flow: per-verb model interfaces that are also
 * HttpCallbacks, a view that receives success or error, and a presenter that forwards requests by
 * verb and is released with onDestroy.
 */
package com.quatavio.game.yuewan.base.listener

import com.quatavio.game.yuewan.http.HttpCallback
import org.json.JSONException

interface IHttp {

    /**
     * Get
     */
    interface IHttpGetModel : HttpCallback {
        fun doGet(url: String)
        fun doGet(url: String, any: Any?)
        fun doGet(url: String, any: Any?, reqCode: Int)
    }

    /**
     * post
     */
    interface IHttpPostModel : HttpCallback {
        fun doPost(url: String, any: Any?)
        fun doPost(url: String, any: Any?, reqCode: Int)
    }


    /**
     * put
     */
    interface IHttpPutModel : HttpCallback {
        fun doPut(url: String, any: Any?)
        fun doPut(url: String, any: Any?, reqCode: Int)
    }


    /**
     * form
     */
    interface IHttpFormModel : HttpCallback {
        /**
         * HttpFormModel chains these overloads: the url-only form passes a null body, and the
         * url-and-body form passes reqCode 0.
         */
        fun doForm(url: String)
        fun doForm(url: String, any: Any?)
        fun doForm(url: String, any: Any?, reqCode: Int)
    }


    interface IHttpView {
        /**
         * HttpFormModel.onResponse takes a non-null any, but success here takes Any?, so a view
         * must allow a null payload.
         */
        fun onSuccess(url: String, any: Any?, reqCode: Int)
        @Throws(JSONException::class)
        fun onError(url: String, errorCode: String, errorMsg: String, reqCode: Int)
    }

    interface IHttpPresenter {
        fun onGet(url: String, any: Any?, reqCode: Int)
        fun onPost(url: String, any: Any?, reqCode: Int)
        fun onPut(url: String, any: Any?, reqCode: Int)
        fun onForm(url: String, any: Any?, reqCode: Int)
        fun onDestroy()
    }
}
