/*
 * Immutable holder of three video counts, compared and printed by value.
 */
package com.quatavio.game.yuewan.http.resp

data class VideoCountResp(
    val likeVideo: Int,
    val smallVideo: Int,
    val weMedia: Int
)
