/*
 * Registration input; the text fields may be null, but the three source codes may not.
 */
package com.quatavio.game.yuewan.http.req

class UserRegisterReq(
        var mobile: String?,
        var password: String?,
        var smsCode: String?,
        var sourceApplication: Int,
        var sourceDevice: Int,
        var sourcePlatform: Int
)
