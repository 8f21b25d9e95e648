/*
 * Red envelope request holding the receiver id and the amount, both as nullable strings.
 */
package com.quatavio.game.yuewan.http.req

class CreateRedReq {
    /**
     * 接单人id
     */
    var receiveUserId: String? = null

    /**
     * 红包金额
     */
    var redEnvelopeAmt: String? = null
}
