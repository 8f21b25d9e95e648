/*
 * Keeps one shared RetrofitManager, created through the nested holder object, that builds four API
 * services once at construction. Callers reach the services through retrofitInstance and its
 * retrofitApi, getApi, formApi and postApi properties.
 */
package com.quatavio.game.yuewan.http.retrofit

import com.quatavio.game.yuewan.constant.HttpConstants
import com.quatavio.game.yuewan.http.retrofit.api.FormApi
import com.quatavio.game.yuewan.http.retrofit.api.GetApi
import com.quatavio.game.yuewan.http.retrofit.api.PostApi
import com.quatavio.game.yuewan.http.retrofit.api.RetrofitApi

class RetrofitManager {

    companion object {
        /**
         * Set from RetrofitHolder.holder, which constructs the manager and runs its init block.
         */
        val retrofitInstance:RetrofitManager= RetrofitHolder.holder
    }

    private object RetrofitHolder{
        val holder=RetrofitManager()
    }

    /**
     * No service is given a caller interceptor, so their requests carry only the built-in token,
     * platform and version headers.
     */
    val retrofitApi:RetrofitApi
    val getApi:GetApi
    val formApi:FormApi
    val postApi:PostApi

    /**
     * Each API gets its own RetrofitBuilder and therefore its own OkHttpClient, all with the same
     * base URL and the HttpConstants.TIME_OUT timeout.
     */
    init {
        retrofitApi= RetrofitBuilder()
            .initTimeOut(HttpConstants.TIME_OUT)
            .initBaseUrl("https://api.sample-service.example/")
            .build(RetrofitApi::class.java)
        getApi= RetrofitBuilder()
            .initTimeOut(HttpConstants.TIME_OUT)
            .initBaseUrl("https://api.sample-service.example/")
            .build(GetApi::class.java)
        formApi=RetrofitBuilder()
            .initTimeOut(HttpConstants.TIME_OUT)
            .initBaseUrl("https://api.sample-service.example/")
            .build(FormApi::class.java)
        postApi=RetrofitBuilder()
            .initTimeOut(HttpConstants.TIME_OUT)
            .initBaseUrl("https://api.sample-service.example/")
            .build(PostApi::class.java)
    }

}
