/*
 * Filter for the invited-users list, where userId is an Int but inviteUserId is a String, and all
 * fields start null.
 */
package com.quatavio.game.yuewan.http.req

/**
 * 我邀请的用户列表
 */
class MwUserInvitePageBo {
    var userId: Int? = null
    var mobile: String? = null
    var nickname: String? = null
    var inviteCode: String? = null
    var inviteUserId: String? = null
    var channel: String? = null
    var sex: Int? = null            //1 男 2女  null -全部   神秘人 0
}
