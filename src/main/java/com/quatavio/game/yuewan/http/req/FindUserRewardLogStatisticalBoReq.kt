/*
 * Flat reward-statistics filter with a query type and a time type, both null until set.
 */
package com.quatavio.game.yuewan.http.req

class FindUserRewardLogStatisticalBoReq {
    /**
     * 查询类型 1收入 2提现
     */
    var findType: String? = null

    var timeType: String? = null

}
