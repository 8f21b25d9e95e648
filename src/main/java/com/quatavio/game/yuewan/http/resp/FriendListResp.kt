package com.quatavio.game.yuewan.http.resp

class FriendListResp {
    var avatar: String? = null//头像url
    var friendId: String? = null//好友id
    var nickname: String? = null//昵称
    /**
     * Authentication code kept as a string, so compare it against "2", not 2.
     */
    var authentication: String? = null//0未认证 2已认证 3真人 4vip
    var id: String? = null
    var vip: String? = null//0st 1sk
}
