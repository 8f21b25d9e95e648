/*
 * Comment page request in which param, page and size have no defaults and must be given.
 */
package com.quatavio.game.yuewan.http.req

data class CommentReq(
    var param: CommentParm,
    var page: Int,
    var size: Int
)
