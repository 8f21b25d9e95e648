/*
 * Models a server comment whose fields are all nullable and start as null, so absent keys simply
 * stay null. Replies sit in responseCon as ResponseVo objects. ResponseVo shares the comment's
 * author and content fields but has no reply list, so nesting stops at one level.
 */
package com.quatavio.game.yuewan.http.resp

class CommentVo {
    var avatars: String? = null
    var commentId: String? = null
    var commentTotal: String? = null
    var content: String? = null
    var creator: String? = null
    var dflag: String? = null
    var gmtCreated: String? = null
    var mediaId: String? = null
    var nickName: String? = null
    var parentId: String? = null
    var responseCon: List<ResponseVo>? = null
    var total: String? = null
    var type: String? = null
    var userId: String? = null

    class ResponseVo {

        var avatars: String? = null
        var commentId: String? = null
        var content: String? = null
        var creator: String? = null
        var gmtCreated: String? = null
        var mediaId: String? = null
        var nickName: String? = null
        var parentId: String? = null
        var userId: String? = null
    }
}
