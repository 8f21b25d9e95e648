/*
 * Holds two flags, payment-log existence and VIP status, both false until set.
 */
package com.quatavio.game.yuewan.http.resp

class VipFlagAndPayLogVo {
    var existPayLog: Boolean = false
    var vipFlag: Boolean = false
}
