/*
 * Carries one coin purchase option as nullable text: prices, an Apple product ID, coin and bonus
 * counts, display and deletion flags, timestamps.
 */
package com.quatavio.game.yuewan.bean

/**
 * Counts and prices are Strings defaulting to null, so callers must parse and null-check them
 * before doing arithmetic.
 */
class MwCoinConfigVo {

    /**
     * id
     */
    var id: String? = null

    /**
     * 价格
     */
    var currentPrice: String? = null

    /**
     * 苹果商品ID
     */
    var appleProductId: String? = null

    /**
     * 原价
     */
    var originalPrice: String? = null

    /**
     * 优惠价格
     */
    var preferentialPrice: String? = null

    /**
     * 购买金币数
     */
    var coinNum: String? = null

    /**
     * 赠送金币数
     */
    var giftCoin: String? = null

    /**
     * 显示状态
     */
    var showFlag: String? = null

    /**
     * 创建时间
     */
    var gmtCreated: String? = null

    /**
     * 修改时间
     */
    var gmtModified: String? = null

    /**
     * 是否删除
     */
    var deleted: String? = null

}
