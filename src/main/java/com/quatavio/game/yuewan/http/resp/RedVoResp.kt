/*
 * Models one red-envelope record read with Gson. Each SerializedName matches its property name, so
 * renaming a property keeps the JSON key unchanged.
 */
package com.quatavio.game.yuewan.http.resp

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields directly, so a key missing from the JSON leaves its field null despite
 * the non-null type.
 */
data class RedVoResp (
     @SerializedName("gmtCreated")
     var gmtCreated:String,

     @SerializedName("gmtModified")
     var gmtModified:String,

    @SerializedName("id")
    var id:String,

    @SerializedName("receiveChildUserId")
    var receiveChildUserId:String,

    @SerializedName("receiveTime")
    var receiveTime:String,

    @SerializedName("receiveUserId")
    var receiveUserId:String,

    @SerializedName("redEnvelopeAmt")
    var redEnvelopeAmt:String,

    @SerializedName("redEnvelopeStatus")
    var redEnvelopeStatus:Int,

       @SerializedName("sendUserId")
       var sendUserId:String

)
