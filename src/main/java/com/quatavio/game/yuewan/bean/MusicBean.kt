/*
 * Describes one music entry mapped to and from JSON by Gson. Each SerializedName repeats its
 * property name, so renaming a property in Kotlin keeps its JSON key unchanged.
 */
package com.quatavio.game.yuewan.bean

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals, hashCode and copy cover all thirteen constructor properties, so two
 * entries are equal only when every field matches.
 */
data class MusicBean(
    @SerializedName("cateId")
    var cateId: String,
    @SerializedName("coverUrlLink")
    var coverUrlLink: String,
    @SerializedName("creator")
    var creator: String,
    @SerializedName("defId")
    var defId: String,
    @SerializedName("faceUrl")
    var faceUrl: String,
    @SerializedName("mediaId")
    var mediaId: String,
    @SerializedName("singer")
    var singer: String,
    @SerializedName("nickName")
    var nickName: String,
    @SerializedName("title")
    var title: String,
    @SerializedName("userId")
    var userId: String,
    @SerializedName("userName")
    var userName: String,
    @SerializedName("videoId")
    var videoId: String,
    @SerializedName("videoUrlLink")
    var videoUrlLink: String
)
