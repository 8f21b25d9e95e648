/*
 * Phone registration request: channel defaults to "android", and every other field starts null.
 */
package com.quatavio.game.yuewan.http.req

class RegisterPhoneBoReq {
    var channel: String = "android"

    var mobile: String? = null
    var code: String? = null
    var pwd: String? = null

    var inviteCode: String? = null
    var pushToken: String? = null
}
