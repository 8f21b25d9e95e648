/*
 * Wraps every reply in one envelope: Gson maps the JSON keys appCode, appMesg, success and result
 * onto these properties, and result stays null when absent.
 */
package com.quatavio.game.yuewan.http.resp

import com.google.gson.annotations.SerializedName

data class BaseResp<T> (
                        @SerializedName("appCode")
                        var code:String,
                        @SerializedName("appMesg")
                        var msg:String,
                        @SerializedName("success")
                        var success: Boolean,
                        @SerializedName("result")
                        var result: T? = null)
