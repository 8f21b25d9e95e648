package com.quatavio.game.yuewan.http.resp

import com.quatavio.game.yuewan.bean.CommentBean

/**
 * A user in a moment's like, comment or join list: the home list's user item plus what that user
 * wrote (a comment is a like with status 2).
 */
class MomentLikeRelationUserVo : IndexUserInfoVo() {
    var msg: String? = null

    fun toCommentBean(): CommentBean {
        val bean = CommentBean()
        bean.sex = sex ?: 1
        bean.avatar = avatar
        bean.nickname = nickname
        bean.msg = msg
        return bean
    }
}
