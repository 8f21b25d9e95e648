/*
 * Page request for reward logs, built on PageRe, with the filter object created up front.
 */
package com.quatavio.game.yuewan.http.req

class FindUserRewardLogBoReq : PageRe<FindUserRewardLogBo?>() {

    init {
        param = FindUserRewardLogBo()
    }
}
