/*
 * Withdrawal commission settings; every field is nullable and starts null.
 */
package com.quatavio.game.yuewan.http.resp

class MwCommissionConfig {
    var coinWithdrawRate: Double? = null
    var balanceWithdrawRate: Double? = null
    var withdrawCycle: String? = null

}
