/*
 * Builds a Retrofit service instance from settings gathered by chained setters. initTimeOut,
 * initBaseUrl and addInterceptor only store values and return the same builder, and nothing takes
 * effect until build runs, so they must be called first. build configures the held
 * OkHttpClient.Builder with timeouts and interceptors. It then wires a Retrofit with an RxJava2
 * call adapter and a Gson converter and creates the requested service.
 */
package com.quatavio.game.yuewan.http.retrofit

import com.quatavio.game.yuewan.MoWanApp
import com.quatavio.game.yuewan.constant.HttpConstants
import com.quatavio.game.yuewan.http.ApiHost
import com.quatavio.game.yuewan.util.CacheManager
import com.quatavio.game.yuewan.util.UpdateUtil

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitBuilder {

    private var baseUrl:String=""
    private var timeOut:Long=HttpConstants.TIME_OUT
    private val builder=OkHttpClient.Builder()
    /**
     * Holds at most one extra interceptor, so calling addInterceptor again replaces the previous
     * one.
     */
    private  var interceptor:Interceptor?=null

    fun initTimeOut(timeOut:Long):RetrofitBuilder{
        this.timeOut=timeOut
        return this
    }

    fun addInterceptor(interceptor: Interceptor):RetrofitBuilder{
        this.interceptor=interceptor
        return this
    }

    fun initBaseUrl(baseUrl:String):RetrofitBuilder{
        this.baseUrl=baseUrl
        return this
    }

    fun <T>build(service: Class<T>):T{
        // One timeout value applies to connect, write and read alike, HttpConstants.TIME_OUT
        // seconds unless initTimeOut changed it.
        builder.connectTimeout(timeOut, TimeUnit.SECONDS)
        builder.writeTimeout(timeOut, TimeUnit.SECONDS)
        builder.readTimeout(timeOut, TimeUnit.SECONDS)
        // Adds the session token, platform and app version headers to every request
        builder.addInterceptor(object : Interceptor{
            override fun intercept(chain: Interceptor.Chain): Response {
                val request=chain.request()
                // The outgoing URL is whatever ApiHost.rewrite returns for the original request
                // URL.
                val builder = request.newBuilder().url(ApiHost.rewrite(request.url()))
                builder.addHeader("token", CacheManager.cacheInstance.token)
                builder.addHeader("platform", "0")
                // Sends an empty version header when no version name is found.
                builder.addHeader("version", UpdateUtil.getVersionName(MoWanApp.instance.applicationContext)?:"")
                return chain.proceed(builder.build())
            }
        })
        // This interceptor is added after the header interceptor, so it sees the request with
        // token, platform and version already set.
        if(interceptor!=null){
            builder.addInterceptor(interceptor!!)
        }
        val retrofit=Retrofit.Builder()
            .client(builder.build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl)
            .build()
        return retrofit.create(service)
    }
}
