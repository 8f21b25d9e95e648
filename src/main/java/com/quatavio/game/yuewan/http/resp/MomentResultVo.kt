package com.quatavio.game.yuewan.http.resp

/**
 * 说明： 发布动态的结果; payStatus 1 means the fee is paid or none is due.
 */
class MomentResultVo {
    var momentId: String? = null
    var payStatus: Int? = null
}
