/*
 * Invite statistics kept as strings: invited count, rewarded quantity and unrewarded quantity.
 */
package com.quatavio.game.yuewan.http.resp

class InviteRewardCntVoResp {
    //邀请人数
    var inviteQty: String? = null

    //奖励
    var rewardQty: String? = null

    var unRewardQty: String? = null
}
