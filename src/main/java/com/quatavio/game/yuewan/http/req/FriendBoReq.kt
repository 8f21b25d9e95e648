/*
 * Request carrying friend ids as one nullable string, per the field's comment.
 */
package com.quatavio.game.yuewan.http.req

data class FriendBoReq(
    /**
     * 好友ids
     */
    var attention: String? = null,
)
