/*
 * Page request using PageRe defaults (page 1, size 10) with an empty invited-user filter.
 */
package com.quatavio.game.yuewan.http.req

class FindUserRewardLogByInvitedUserIdBoReq : PageRe<FindUserRewardLogByInvitedUserIdBo>() {

    init {
        param = FindUserRewardLogByInvitedUserIdBo()
    }

}
