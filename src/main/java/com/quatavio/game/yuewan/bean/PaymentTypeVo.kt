package com.quatavio.game.yuewan.bean

/**
 * 支付类型支持集合
 */
class PaymentTypeVo {
    /**
     * 支付类型
     */
    var paymentType: Int? = null

    /**
     * 支付类型中文
     */
    var paymentTypeCn: String? = null

    /**
     * 是否支持
     */
    var support: Boolean? = null
}
