/*
 * Records one coin balance change: the user, the amount and the event, the balance before and
 * after, and the time it was created, plus commission and spender fields for rebate entries.
 */
package com.quatavio.game.yuewan.http.resp

class CoinLogVo {
    var id: String? = null
    var userId: String? = null
    var avatar: String? = null
    var changeType: String? = null
    /**
     * Amounts, balances and rates are all String?, so callers must parse them before doing any
     * arithmetic.
     */
    var changeAmt: String? = null
    var remark: String? = null
    var changeEvent: String? = null
    var changeBeforeCoin: String? = null
    var changeAfterCoin: String? = null
    var gmtCreated: String? = null
    var childUserId: String? = null
    var commissionRate: String? = null
    var commissionAmt: String? = null
    var spendUserId: String? = null
    var spendChildUserId: String? = null
    var spendUserNickname: String? = null
}
