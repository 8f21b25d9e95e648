/*
 * Holds code, mobile and pwd as one request, all three non-null.
 */
package com.quatavio.game.yuewan.http.req

data class PasswordReq(
        var code: String,
        var mobile: String,
        var pwd: String,
)
