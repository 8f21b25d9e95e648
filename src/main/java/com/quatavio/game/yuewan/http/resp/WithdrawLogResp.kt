/*
 * Holds one withdrawal log record. Every field is nullable and defaults to null. Amounts, rates
 * and status are kept as strings, and only gmtCreated is a Long.
 */
package com.quatavio.game.yuewan.http.resp

data class WithdrawLogResp(var alipayAccount: String? = null,var alipayName: String? = null,var applyAmt: String? = null,var gmtCreated: Long? = null,var gmtModified: String? = null,var handlingFeeAmt: String? = null,var handlingFeeRate: String? = null,var id: String? = null,var realAmt: String? = null,var refuseReason: String? = null,var rejectReason: String? = null,var userId: String? = null,var withdrawStatus: String? = null)
