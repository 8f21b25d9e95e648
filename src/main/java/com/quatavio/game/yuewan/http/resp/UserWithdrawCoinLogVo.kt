package com.quatavio.game.yuewan.http.resp

/**
 * All values besides gmtCreated arrive as strings, so amounts must be parsed before any
 * arithmetic.
 */
class UserWithdrawCoinLogVo {
    var id: String? = null //主键
    var gmtCreated: Long? = null //创建时间
    var gmtModified:String? = null //更新时间
    var applyAmt: String? = null //申请提现
    var handlingFeeAmt: String? = null //手续费
    var handlingFeeRate: String? = null //手续费利率
    var realAmt: String? = null //实际到账
}
