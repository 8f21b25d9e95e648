package com.quatavio.game.yuewan.http.req

/**
 * 费用请求参数
 */
class FindOperateLicenseBo(
    /**
     * 当前用户
     */
    var spendUserId: String? = null,

    var viewSnsAccount: String? = null
)
