package com.quatavio.game.yuewan.http.req

/**
 * spendType defaults to 1, the VIP check, whenever the caller leaves it unset.
 */
class FindVipFlagAndPayLogBo {

    /**
     * 目标id
     */
    var spendUserId: String? = null

    /**
     * spendType    1 VIP开通校验
     * spendType    2 聊天金额校验
     */
    var spendType: Int? = 1

}
