/*
 * Holds summed reward coin and balance for the period from startDate to endDate.
 */
package com.quatavio.game.yuewan.http.resp

class RewardLogStatisticalVo {
     var rewardCoin:String? = null
     var rewardBalance:String? = null
     var startDate:String? = null// 开始日期
     var endDate:String? = null //结束日期
}
