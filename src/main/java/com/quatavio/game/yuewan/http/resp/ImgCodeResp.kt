/*
 * Wraps a non-null imgCode string read from the JSON key of that name.
 */
package com.quatavio.game.yuewan.http.resp

import com.google.gson.annotations.SerializedName

data class ImgCodeResp(
    @SerializedName("imgCode")
    var imgCode: String
)
