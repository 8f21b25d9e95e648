/*
 * Data class, so equality, hashCode and copy cover the URL, video type and selection flag.
 */
package com.quatavio.game.yuewan.http.resp

data class PhotoResp(
    var imgUrl: String? = null,
    var videoType: Int = 0,
    var isSelected: kotlin.Boolean = false
)
