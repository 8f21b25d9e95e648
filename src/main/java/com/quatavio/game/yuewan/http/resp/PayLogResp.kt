/*
 * Mutable record of one payment log entry; every field, including amounts and timestamps, is a
 * nullable String, so callers must null-check and parse values themselves.
 */
package com.quatavio.game.yuewan.http.resp

class PayLogResp {

    var id: String? = null
    var userId: String? = null
    var payableAmt: String? = null
    var paidAmt: String? = null
    var preferentialAmt: String? = null
    var payStatus: String? = null
    var paymentType: String? = null
    /**
     * paymentTypeCn sits beside paymentType, as spendTypeCn does beside spendType.
     */
    var paymentTypeCn: String? = null
    var tradeNo: String? = null
    var remark: String? = null
    var gmtCreated: String? = null
    var gmtModified: String? = null
    var redEnvelopeId: String? = null
    var payTime: String? = null
    var mchOrderNo: String? = null
    var spendType: String? = null
    var spendTypeCn: String? = null
    var spendUserId: String? = null
    var spendChildUserId:String? = null
    var vipId: String? = null
    var vipName: String? = null
    var spendUserNickname:String? = null
    var tradeStatus:String? = null


}
