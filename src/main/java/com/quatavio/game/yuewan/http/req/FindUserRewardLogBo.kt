package com.quatavio.game.yuewan.http.req

/**
 * Every filter is a nullable string, and per the field docs a null type or time means no
 * restriction on that field.
 */
class FindUserRewardLogBo {
    /**
     * 查询类型 1收入 2提现
     */
    var findType: String? = null

    /**
     * 任务中心状态 1: null:我的团队(查询全部)
     */
    var rewardStatus: String? = null

    /**
     * 奖励类型 null 全部查询  1会员 2游戏 3 直播 4 用户
     */
    var rewardType: String? = null

    /**
     * 时间类型 1day 2week 3month null 全部
     */
    var timeType: String? = null

}
