package com.quatavio.game.yuewan.http.resp

/**
 * Payment response fields; all are nullable, so check each one before use.
 */
class PayInfo {
    /**
     * appCode : 0
     * appMesg : string
     * channelNo : string
     * mchNo : string
     * mchOrderNo : string
     * payInfo : string
     * payMoney : 0
     * payStatus : string
     * productNo : string
     * sign : string
     * version : string
     */
    var appCode: Int? = null
    var appMesg: String? = null
    var channelNo: String? = null
    var mchNo: String? = null
    var mchOrderNo: String? = null
    var payInfo: String? = null
    /**
     * Money is a Double here, while PayLogResp keeps its amounts as Strings.
     */
    var payMoney: Double? = null
    var payStatus: String? = null
    var productNo: String? = null
    var sign: String? = null
    var version: String? = null
}
