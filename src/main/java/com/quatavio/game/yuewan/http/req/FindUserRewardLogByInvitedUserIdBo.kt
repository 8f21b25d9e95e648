/*
 * Filter holding only the invited user's id for a reward-log lookup.
 */
package com.quatavio.game.yuewan.http.req

/**
 * 查询被邀请人奖励
 */
class FindUserRewardLogByInvitedUserIdBo {

    var invitedUserId: String? = null

}
