package com.quatavio.game.yuewan.bean

/**
 * Plain holder for a banner; the defaults apply when the server omits a field, giving an internal
 * link in position 2.
 */
class BannerBean {
    /**
     * 可选
     * 名称
     */
    var title: String? = null

    /**
     * 必填
     * 图片地址
     */
    var coverImg: String? = null

    /**
     * 非必填
     * 跳转地址
     */
    var url: String? = null

    /**
     * 是否启用
     */
    var status = 0

    /**
     * 必选
     * type 1内链 2外链
     */
    var type = 1

    /**
     *
     * position 2心动动态详情（包含聊天）
     */
    var position = 2

}
