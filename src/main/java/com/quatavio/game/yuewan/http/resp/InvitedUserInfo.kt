/*
 * Holds six nullable String fields, counts and balances included, all null until assigned.
 */
package com.quatavio.game.yuewan.http.resp

class InvitedUserInfo {
    var id: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var rewardCount: String? = null
    var rewardBalance: String? = null
    var gmtCreated: String? = null
}
