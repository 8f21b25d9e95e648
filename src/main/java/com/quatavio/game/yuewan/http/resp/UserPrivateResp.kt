/*
 * Holds a user's privacy and push settings, each a nullable String defaulting to null.
 */
package com.quatavio.game.yuewan.http.resp

/**
 * Not a data class, so equality is by reference and there is no generated copy.
 */
class UserPrivateResp {
    var albumGrantPush: String? = null
    var albumType: String? = null
    var allowVideo: String? = null
    var chatPush: String? = null
    var commentPush: String? = null
    var hideDistance: String? = null
    var hideIndex: String? = null
    var hideSnsAccount: String? = null
    var likePush: String? = null
    var momentJoinPush: String? = null
    var newMomentPush: String? = null
    var opened: String? = null
}
