package com.quatavio.game.yuewan.bean

import java.io.Serializable

class StartPayBo : Serializable, Cloneable {
    var photoId: String? = null
    var paymentType //支付类型：1支付宝,2微信,3银联,4微信小程序,5苹果支付,6余额支付',
            : Int? = null
    var paidAmt //实付金额',
            : Double? = null
    var payableAmt //应付金额',
            : Double? = null
    var redEnvelopeId //红包id',
            : Int? = null
    var coinConfigId //商品id,
            : String? = null
    var spendType //物品消费类型 0：音币，1：vip',
            : Int? = null
    var productName //商品名称',
            : String? = null
    var vipId //vip商家id',
            : Int? = null
    var spendUserId //消费vip的用户id',
            : Int? = null
    var appointmentOrderId: String? = null
    var broadcastId //主播id',
            : String? = null
    var orderMag //活动订单号',
            : String? = null
    var paymentTypeCn //展示支付类型',
            : String? = null
    /**
     * Defaults to 1, the production flag; 0 marks development.
     */
    var appType = 1 //-- 0开发，1正式'
    var terminalType =
        1 //-- 终端类型-1、Android 2、iOS 3、H5 4、PC 5、微信小程序 6、支付宝小程序 7、百度小程序 8、头条小程序',
    /**
     * One flag per payment method, six entries, all shown by default; a null list is allowed by
     * the type.
     */
    var paymentTypeSupport: ArrayList<Boolean>? = arrayListOf(true, true, true, true, true, true)
        //true:显示
    public override fun clone(): StartPayBo {
        return super.clone() as StartPayBo
    }
}
