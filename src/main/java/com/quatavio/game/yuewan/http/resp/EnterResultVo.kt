/*
 * Serializable holder for an enter result: user, moment, count, flag and message.
 */
package com.quatavio.game.yuewan.http.resp

import java.io.Serializable

class EnterResultVo : Serializable {
    var userId: String? = null
    var momentId: String? = null
    var count: Int = 0
    var flag: Int = 1//0 1拉取详情
    var msg: String? = null
}
