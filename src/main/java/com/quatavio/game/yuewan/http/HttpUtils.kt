/*
 * Runs RxJava HTTP requests on an IO thread and delivers their results on the Android main thread.
 * http reports to an HttpCallback. handleResponse and handleFailure take that callback's arguments
 * and turn them into HttpModelListener success or error calls with readable messages. downLoadFile
 * writes a downloaded body to a file and reports the outcome to a JsDownloadListener.
 */
package com.quatavio.game.yuewan.http

import android.annotation.SuppressLint
import android.util.Log

import com.quatavio.game.yuewan.base.listener.HttpModelListener
import com.quatavio.game.yuewan.constant.HttpConstants
import com.quatavio.game.yuewan.http.downloadFile.JsDownloadInterceptor
import com.quatavio.game.yuewan.http.downloadFile.JsDownloadListener
import com.quatavio.game.yuewan.http.resp.BaseResp
import com.quatavio.game.yuewan.http.retrofit.RetrofitBuilder
import com.quatavio.game.yuewan.http.retrofit.api.GetApi
import com.quatavio.game.yuewan.util.FileUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.InputStream

import org.json.JSONException

object HttpUtils {

    fun httpPost(url: String, map: Map<String, String>, reqCode: Int, callback: HttpCallback) {
    }


    fun httpGet(url: String, map: Map<String, String>, reqCode: Int, callback: HttpCallback) {
    }

    fun httpBody(url: String, any: Any, reqCode: Int, callback: HttpCallback) {
    }

    @SuppressLint("CheckResult")
    fun <T> http(url: String, observable: Observable<BaseResp<T>>, reqCode: Int, callback: HttpCallback) {
        // Set only after onNext runs, so the error handler can tell a failure inside onResponse
        // apart from a request that never answered.
        var isResult = false
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data: BaseResp<T> ->
                    isResult = true
                    // An exception thrown here, such as a JSONException, reaches the error
                    // consumer below with isResult already true.
                    callback.onResponse(url, data, reqCode)
                }) { throwable: Throwable ->
                    throwable.printStackTrace()
                    // Code 700 means a response arrived but handling it failed. Code -1 means the
                    // request itself failed, and handleFailure reports that as a timeout.
                    if (isResult) { //已收到响应，异常来自结果处理
                        callback.onFailure(url, "700", throwable.message.toString(), reqCode)
                    } else {
                        callback.onFailure(url, "-1", throwable.message.toString(), reqCode)
                    }
                }
    }

    @Throws(JSONException::class)
    fun handleFailure(url: String, errorCode: String, errorMsg: String, reqCode: Int, listener: HttpModelListener) {
        var errorMsg = errorMsg
        // Only these codes get a fixed message. Any other code, such as 700 or a server code,
        // keeps the incoming errorMsg.
        when (errorCode) {
            "-1" -> errorMsg = "网络连接超时"
            "404", "500" -> errorMsg = "服务器异常"
            "600" -> errorMsg = "数据解析异常"
        }
        listener.onError(url, errorCode, errorMsg, reqCode)
    }

    @Throws(JSONException::class)
    fun handleResponse(url: String, any: Any, reqCode: Int,
                       listener: HttpModelListener) {
        if (any is BaseResp<*>) {
            val baseResp: BaseResp<*> = any
            // Both the success flag and code S0000 are needed. For example, success true with any
            // other code still goes to onError with the server's code and msg.
            if (baseResp.success && baseResp.code == "S0000") {
                listener.onSuccess(url, baseResp, reqCode)
            } else {
                listener.onError(url, baseResp.code, baseResp.msg, reqCode)
            }
        } else {
            // Uses 600 so the message matches the one handleFailure gives that code.
            listener.onError(url, "600", "数据解析异常", reqCode)
        }
    }

    /**
     * The caller can dispose the returned Disposable to stop the download chain.
     */
    @SuppressLint("CheckResult")
    fun downLoadFile(url: String,
                     file: File,
                     listener: JsDownloadListener): Disposable {
        // The interceptor reports progress to listener, but only if it is added to the client
        // below.
        val interceptor = JsDownloadInterceptor(listener)
        return RetrofitBuilder()
                .initTimeOut(HttpConstants.TIME_OUT)
                .initBaseUrl("https://api.download.example/")//设置基础网址
                .addInterceptor(interceptor) //别忘记把这个interceptor注入，不然拿不到进度
                .build(GetApi::class.java)
                .download(url)
                .subscribeOn(Schedulers.io()) //异步线程做读写操作
                .unsubscribeOn(Schedulers.io())
                .map { it.byteStream() }
                .observeOn(Schedulers.computation()) //计算线程处理文件下载
                .doOnNext { inputStream: InputStream -> FileUtil.writeFile(inputStream, file) }
                .observeOn(AndroidSchedulers.mainThread()) //主线程回调下载结果
                .subscribe({ }, { throwable: Throwable ->
                    Log.e("error", "error==" + throwable.cause?.printStackTrace() + "message==" + throwable.message + " error==" + throwable)
                    listener.onFail(throwable.message)
                }, { listener.onFinishDownload() })
    }

    /**
     * Returns the argument itself when it is a Map, otherwise a new empty map.
     */
    fun handleParam(any: Any): Map<String, String> {
        val params: Map<String, String> = HashMap()
        if (any is Map<*, *>) return any as Map<String, String>
        return params
    }
}
