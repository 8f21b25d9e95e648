/*
 * Pairs a numeric pay log id with nested PayInfo payment details, both nullable.
 */
package com.quatavio.game.yuewan.http.resp

class PayInfoResp {
    var payLogId: Int? = null
    var payInfo: PayInfo? = null
}
