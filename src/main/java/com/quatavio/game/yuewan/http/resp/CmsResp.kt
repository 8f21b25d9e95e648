/*
 * Pairs an id with a name, and as a data class gets value equality and copy.
 */
package com.quatavio.game.yuewan.http.resp

import com.google.gson.annotations.SerializedName

data class CmsResp(
    @SerializedName("id") var id: String,
    @SerializedName("name") var name: String
)
