/*
 * Gson model for one system message between two users, with read state and optional display
 * fields.
 */
package com.quatavio.game.yuewan.http.resp

import com.google.gson.annotations.SerializedName

/**
 * The last six properties have no SerializedName, so Gson maps them by their Kotlin names.
 */
data class MsgSysMowanResp(
   @SerializedName("content")
   var content: String,
   @SerializedName("from")
   var from: String,
   @SerializedName("gmtCreated")
   var gmtCreated: Long,
   @SerializedName("id")
   var id: String,
   @SerializedName("title")
   var title: String,
   @SerializedName("to")
   var to: String,
   @SerializedName("type")
   var type: Int,

    var status: Int,
   var headUrl : String? = null,
   var nickName: String? = null,
    var day: Int?,
    var photo: String? = null,
    var readFlag: Int?
)
