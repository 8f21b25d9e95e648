/*
 * Gson model summarising one system message type: count, description and deleted flag.
 */
package com.quatavio.game.yuewan.http.resp

import com.google.gson.annotations.SerializedName

/**
 * Only gmtCreated has a default, 0L, used when a Kotlin caller leaves it out.
 */
data class MsgSysResp(
    @SerializedName("content")
    var content: String,
    @SerializedName("count")
    var count: Int,
    @SerializedName("deleted")
    var deleted: Boolean,
    @SerializedName("gmtCreated")
    var gmtCreated: Long  = 0L,
    @SerializedName("type")
    var type: Int,
    @SerializedName("typeDesc")
    var typeDesc: String
)
