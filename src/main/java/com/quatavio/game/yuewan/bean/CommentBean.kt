/*
 * Carries a commenter's sex, avatar, nickname and message text.
 */
package com.quatavio.game.yuewan.bean

class CommentBean {
    var sex = 1
    var avatar: String? = null
    var nickname: String? = null

    /**
     * 私聊内容
     */
    var msg: String? = null

}
