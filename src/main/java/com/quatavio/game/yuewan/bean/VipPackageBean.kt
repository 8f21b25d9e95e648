package com.quatavio.game.yuewan.bean

class VipPackageBean {
    //                "ccsz_price_id": 1,
//                "ccsz_name": "普通会员-月卡",
//                "ccsz_currunt_price": 598.00,
//                "ccsz_original_price": 598.00,
//                "ccsz_preferential_price": 0.00,
//                "ccsz_vip_months": 1.00,
//                "ccsz_gift_days": 0,
//                "ccsz_hot_flag": 1,
//                "ccsz_delete_flag": 0,
//                "ccsz_show_flag": 1
    public var id //id
            : Int? = null
    public var name: String? = null
    public var currentPrice //当前价格
            : Double? = null
    public var originalPrice //原价格
            : Double? = null
    /**
     * Amount taken off originalPrice, as in the sample with 0.00 where current equals original.
     */
    public var preferentialPrice //折扣
            : Double? = null
    /**
     * Float so fractional durations like the sample 1.00 fit.
     */
    public var vipMonths //会员时长
            : Float? = null
    public var giftDays //赠送天数
            : Int? = null
    public var hotFlag //是否推荐
            : Int? = null
    /**
     * Nonzero marks a deleted package, per the delete flag sample of 0.
     */
    public var deleted //删除标记
            : Int? = null
    public var showFlag //显示标记
            : Int? = null
}
