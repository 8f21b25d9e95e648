/*
 * Plain mutable holder; flags default to false, vipFlag to 0.
 */
package com.quatavio.game.yuewan.http.resp

/**
 * 用于验证 图片 视频聊天 权限
 */
class OperateLicenseVo {
    /**
     * The fee is kept as text, defaulting to "0".
     */
    var contactFee:String="0";
    var wechat: String? = null
    var video: Boolean = false
    var chat: Boolean = false
    var contact: Boolean = false
    var vipFlag = 0
}
