/*
 * Single login holder covering account and password, mobile and code, and openId and unionId
 * fields, where every field starts null.
 */
package com.quatavio.game.yuewan.http.req

class LoginReq {
    var account: String? = null
    var pwd: String? = null
    var channel: String? = null
    var pushToken: String? = null
    var mobile: String? = null
    var code: String? = null
    var sex: Int? = null
    var nickname: String? = null
    var avatar: String? = null
    var openId: String? = null
    var unionId: String? = null
}
