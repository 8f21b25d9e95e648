/*
 * Wraps the optional media id used as a comment query parameter.
 */
package com.quatavio.game.yuewan.http.req

data class CommentParm(
    var mediaId : String? = null,
)
