/*
 * A response body that holds the user's invitation code as one read-only nullable value.
 */
package com.quatavio.game.yuewan.http.resp

class InvitationCodeRes {
    //邀请码
    val inviteCode: String? = null

}
