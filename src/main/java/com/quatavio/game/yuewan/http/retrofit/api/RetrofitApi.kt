/*
 * Provides three untyped calls to any relative path: a GET with query parameters, a form-encoded
 * POST with fields, and a POST with a converter-serialized body. The path is inserted unencoded,
 * so slashes stay as written, and each reply is decoded as BaseResp<Any>.
 */
package com.quatavio.game.yuewan.http.retrofit.api

import com.quatavio.game.yuewan.http.resp.BaseResp

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface RetrofitApi {
    /**
     * get 请求
     *
     */
    @GET("{path}")
    @Headers("Content-Type:application/json")
    operator fun get(
        @Path(
            encoded = true,
            value = "path"
        ) url: String,
        @QueryMap map: Map<String, String>
    ): Observable<BaseResp<Any>>

    /**
     * post 请求
     *
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("{path}")
    @FormUrlEncoded
    fun post(
        @Path(
            encoded = true,
            value = "path"
        ) url: String,
        @FieldMap map: Map<String, String>
    ): Observable<BaseResp<Any>>

    /**
     * Here the Content-Type header is fixed to JSON.
     */
    @POST("{path}")
    @Headers("Content-Type:application/json")
    fun body(
        @Path(
            encoded = true,
            value = "path"
        ) url: String,
        @Body any: Any
    ): Observable<BaseResp<Any>>
}
