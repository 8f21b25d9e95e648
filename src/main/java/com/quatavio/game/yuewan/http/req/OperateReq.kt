/*
 * Friend operation request whose fields, unlike most here, are non-null, with status defaulting to
 * 0.
 */
package com.quatavio.game.yuewan.http.req

class OperateReq {
    var status: Int = 0
    var friendId: String = ""
}
