/*
 * Holds a friend id, tag ids and an anonymous flag, each nullable.
 */
package com.quatavio.game.yuewan.http.req

class UserTagReq {
    var anonymous: Int? = null

    //好友Id
    var friendId: String? = null


    //标签id
    var tags: String? = null
}
