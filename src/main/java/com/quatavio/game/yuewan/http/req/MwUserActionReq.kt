/*
 * Action request pairing a numeric action type with a friend id, both nullable.
 */
package com.quatavio.game.yuewan.http.req

class MwUserActionReq {
    var actionType: Int? = null
    var friendId: String? = null
}
